/*
 * Tests the single CommunicationManager: discovery of interfaces and protocols, named
 * configurations, protocol settings and transfers, and lookup of error codes and texts. cm()
 * returns the same instance each time, so configurations made here are held by the one manager
 * that every test class uses. Refused calls are checked with fails() against the code named for
 * each error.
 */
package com.bririria.ctk;

import static com.bririria.ctk.Sim.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Jobs 1 (discover), 2 (configurations), 3 (protocols) and 13 (errors). */
class ManagerTest {
	@Test
	void discoversInterfacesAndTheirProtocols() throws CTKException {
		assertSame(cm(), CommunicationManager.getInstance());
		assertEquals(0x00030001, cm().getVersion());
		assertEquals(List.of("SimUSB", "SimSerial"), list(cm().getCommunicationInterfaces()));
		CommunicationInterface serial = cm().getCommunicationInterface("SimSerial");
		assertEquals("SimSerial", serial.getName());
		assertEquals("Simulated serial link", serial.getDescription());
		assertEquals(0x0100, serial.getVersion());
		// The simulated serial interface offers only UART.
		assertEquals(List.of("UART"), list(serial.getProtocols()));
	}

	@Test
	void configurationsAreKeptSelectedAndRemoved() throws CTKException {
		Configuration made = cm().createConfiguration("bench");
		// A new configuration starts on SimUSB, and the setters then change what
		// selectConfiguration returns for the name.
		assertEquals("SimUSB", made.getCommunicationInterface());
		made.setCommunicationInterface("SimSerial");
		made.setProtocol("UART");
		made.setInterfaceSettings("port=ttyS1");
		made.setProtocolSettings("parity=even");
		Configuration found = cm().selectConfiguration("bench");
		assertEquals(List.of("bench", "SimSerial", "UART", "port=ttyS1", "parity=even"), List.of(found.getName(),
				found.getCommunicationInterface(), found.getProtocol(), found.getInterfaceSettings(), found.getProtocolSettings()));
		// The protocol takes the configuration's protocol settings, and its interface takes the
		// interface settings.
		Protocol p = cm().makeProtocolFromConfiguration("bench");
		assertEquals("UART", p.getName());
		assertEquals("parity=even", p.getSettings());
		assertEquals("port=ttyS1", p.getCommunicationInterface().getSettings());
		cm().launchConfigurationManager();
		assertTrue(list(cm().getConfigurationNames()).contains("bench"));
		cm().removeConfiguration("bench");
		assertFalse(list(cm().getConfigurationNames()).contains("bench"));
		// A Configuration object kept from before its removal refuses calls with
		// CTK_E_UNKNOWN_NAME.
		fails("CTK_E_UNKNOWN_NAME", made::getName);
	}

	@Test
	void protocolsInitTransactAndAnswer() throws CTKException {
		Protocol p = cm().getCommunicationInterface("SimUSB").createProtocol("SPI");
		// A new protocol starts with its initial settings. init then replaces both the protocol
		// and the interface settings, but getInitialInterfaceSettings still returns "port=usb0".
		assertEquals(p.getInitialProtocolSettings(), p.getSettings());
		p.init("port=usb1", "clock=2000");
		assertEquals("clock=2000", p.getSettings());
		assertEquals("port=usb1", p.getCommunicationInterface().getSettings());
		assertEquals("port=usb0", p.getInitialInterfaceSettings());
		p.setTimeout(250);
		assertEquals(250, p.getTimeout());
		byte[] answer = new byte[3];
		p.sendReceive(2, 3, new byte[] {1, 2}, answer);
		// The simulated SPI answers with the complement of each byte sent and starts again from
		// the first when the answer is longer: {1, 2} with three answer bytes gives {~1, ~2, ~1}.
		assertArrayEquals(new byte[] {~1, ~2, ~1}, answer);
		p.beginTransaction();
		// depth counts open transactions: 1 inside, 0 after the end. Ending with none open gives
		// CTK_E_ORDER.
		assertEquals("1", p.specialFunction("depth"));
		p.endTransaction();
		assertEquals("0", p.specialFunction("depth"));
		Protocol jtag = cm().makeProtocol("SimUSB", "JTAG", "port=usb2", "tck=100");
		assertEquals(List.of("JTAG", "tck=100"), List.of(jtag.getName(), jtag.getSettings()));
		assertEquals(256, jtag.getMaxTransmitSize());
	}

	@Test
	void errorsAreFoundByNameAndCode() throws CTKException {
		int notOpen = cm().getErrorCodeFromName("CTK_E_NOT_OPEN");
		String text = cm().getDetailedErrorString(notOpen);
		assertEquals(text, cm().getDetailedErrorStringFromName("CTK_E_NOT_OPEN"));
		// The detailed text is the same whether looked up by code or by name, and it contains the
		// short string for code 2.
		assertTrue(text.contains(cm().getErrorString(2)), text);
		Protocol p = cm().getCommunicationInterface("SimUSB").createProtocol("SPI");
		p.close();
		CTKException e = assertThrows(CTKException.class, () -> p.sendReceive(1, 1, new byte[1], new byte[1]));
		assertEquals(notOpen, e.getErrorCode());
		assertEquals(notOpen, p.getLastError());
		// The exception's localized message is the detailed text, while getMessage returns
		// something else, and getLastError keeps the failed call's code.
		assertEquals(text, e.getLocalizedMessage());
		assertNotEquals(text, e.getMessage());
	}

	@Test
	void unknownNamesAreRefused() throws CTKException {
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getCommunicationInterface("SimWiFi"));
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getCommunicationInterface("SimSerial").createProtocol("SPI"));
		fails("CTK_E_UNKNOWN_NAME", () -> cm().makeProtocol("SimUSB", "UART", "", ""));
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getConfiguration("missing"));
		// CTK_E_NONE is not a name that can be looked up, and code 0 has no detailed text.
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getErrorCodeFromName("CTK_E_NONE"));
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getDetailedErrorStringFromName("CTK_E_NONE"));
		fails("CTK_E_OUT_OF_RANGE", () -> cm().getDetailedErrorString(0));
	}

	@Test
	void protocolAndConfigurationMisuseIsRefused() throws CTKException {
		cm().createConfiguration("twice");
		fails("CTK_E_EXISTS", () -> cm().createConfiguration("twice"));
		// The configuration still uses the default SimUSB interface, which has no UART protocol,
		// so the name is refused.
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getConfiguration("twice").setProtocol("UART"));
		Protocol p = cm().getCommunicationInterface("SimSerial").createProtocol("UART");
		// The UART accepts at most 16 bytes per send, so 17 is out of range.
		fails("CTK_E_OUT_OF_RANGE", () -> p.sendReceive(17, 1, new byte[17], new byte[1]));
		fails("CTK_E_ORDER", p::endTransaction);
		p.close();
		fails("CTK_E_NOT_OPEN", () -> p.sendReceive(1, 1, new byte[1], new byte[1]));
	}
}
