package com.bririria.ctk;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.function.Executable;

/** Helpers shared by the tests. */
final class Sim {
	static CommunicationManager cm() throws CTKException {
		return CommunicationManager.getInstance();
	}

	/** A debug interface on a new chip, connected, as a user's program makes it. */
	static DebugInterface connected() throws CTKException {
		DebugInterface di = cm().createDebugInterface(cm().getCommunicationInterface("SimUSB").createProtocol("SPI"), "SIM16");
		di.connect();
		return di;
	}

	static int register(DebugInterface di, String name) throws CTKException {
		di.readAllRegisters();
		return di.getRegisters().getItem(name).getValue();
	}

	static List<String> list(StringList strings) throws CTKException {
		List<String> all = new ArrayList<>();
		for (int i = 0; i < strings.getLength(); i++) all.add(strings.getItem(i));
		return all;
	}

	/** Asserts that the call throws a CTKException with the code of the named error. */
	static void fails(String error, Executable call) throws CTKException {
		CTKException e = assertThrows(CTKException.class, call);
		assertEquals(cm().getErrorCodeFromName(error), e.getErrorCode(), e.getMessage());
	}
}
