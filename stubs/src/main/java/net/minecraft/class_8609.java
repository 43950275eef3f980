package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerCommonNetworkHandler: the packets this connection sent, in order. */
public class class_8609 {
	public final List<class_2596<?>> sent = new ArrayList<>();

	/**
	 * Packets are only recorded here, never sent over a connection.
	 */
	public void method_14364(class_2596<?> packet) { sent.add(packet); }
}
