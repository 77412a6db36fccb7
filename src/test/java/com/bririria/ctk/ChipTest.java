/*
 * Tests debug interfaces on simulated chips, through the helpers shared by every test class. Each
 * test builds an interface, mostly with connected(), then drives connection, execution, registers
 * or raw access and checks what the simulation reports. Register checks go through register(),
 * which reads the whole register list again before taking one value, so each PC check shows the
 * chip after the step or run just before it. The last test expects each misuse to raise
 * CTKException with the named code, checked by fails().
 */
package com.bririria.ctk;

import static com.bririria.ctk.Sim.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs 4 (debug interfaces), 5 (execution control), 6 (registers) and 14 (raw access). */
class ChipTest {
	@Test
	void debugInterfacesConnectToTheirChip() throws CTKException {
		// Arguments follow makeProtocol's order (interface, protocol, interface settings, protocol
		// settings), with the chip type last; the name checked next is built from the chip type,
		// interface and protocol.
		DebugInterface di = cm().makeDebugInterface("SimUSB", "JTAG", "port=usb0", "tck=500", "SIM24");
		assertEquals("SIM24 via SimUSB/JTAG", di.getName());
		// A new interface reports no connection until connect() is called.
		assertFalse(di.checkConnection());
		di.connect();
		assertTrue(di.checkConnection());
		assertEquals(0x2401, di.getCID());
		assertEquals(0x0105, di.getROMVersion());
		assertEquals("Sim24", di.getChipFamilyName());
		// The asserted file name joins the family name to a four-digit number: family "Sim24" with
		// 3 gives "Sim24_0003.xml".
		assertEquals("Sim24_0003.xml", cm().getMachineDescriptionFilename(di.getChipFamily(), 3));
		assertTrue(di.isRestricted());
		di.unrestrict();
		assertFalse(di.isRestricted());
		// Closing the protocol under the interface drops its connection, so init must run again
		// with its settings before reconnect() can bring the connection back.
		di.getProtocol().close();
		assertFalse(di.checkConnection());
		di.getProtocol().init("port=usb0", "tck=500");
		di.reconnect();
		assertTrue(di.checkConnection());
		// The configuration takes the manager's defaults, and the interface made from it reports
		// the SIM16 family 0x16.
		cm().createConfiguration("sim16");
		assertEquals(0x16, cm().makeDebugInterfaceFromConfiguration("sim16", "SIM16").getChipFamily());
	}

	@Test
	void executionControlMovesTheProgramCounter() throws CTKException {
		DebugInterface di = connected();
		di.singleStep();
		di.singleStep();
		// After two steps from reset the PC is 2, and changeProgramCounter is expected to return
		// that old value while it moves the PC to 0x100.
		assertEquals(2, di.changeProgramCounter(0x100));
		di.run();
		assertTrue(di.isRunning());
		di.stop();
		assertFalse(di.isRunning());
		// Starting at 0x100, a run followed by a stop is expected to leave the PC at 0x110.
		assertEquals(0x110, register(di, "PC"));
		di.setInterruptEnabled(true);
		di.singleStep();
		assertEquals(0x111, register(di, "PC"));
		di.singleStepNoInterrupt();
		// The no-interrupt step is expected to leave the PC at 4 and LR at 0x112, which is one
		// past the PC before the step.
		assertEquals(4, register(di, "PC"));
		assertEquals(0x112, register(di, "LR"));
		// jumpROM is expected to set the PC to its first argument and R0 to its second.
		di.jumpROM(0x20, 7);
		assertEquals(0x20, register(di, "PC"));
		assertEquals(7, register(di, "R0"));
		// prepareForRun leaves the chip waiting and suspended, and only coordinatedRun sets it
		// running.
		di.prepareForRun();
		assertTrue(di.isWaitingSuspended());
		di.coordinatedRun();
		assertFalse(di.isWaitingSuspended());
		assertTrue(di.isRunning());
		di.coordinatedStop();
		assertFalse(di.isRunning());
		// A DSP reset returns the PC to 0 and turns off the interrupt enable that was set earlier.
		di.resetDSP();
		assertEquals(0, register(di, "PC"));
		assertFalse(di.isInterruptEnabled());
	}

	@Test
	void registersAreReadIntoTheModelAndCommitted() throws CTKException {
		DebugInterface di = connected();
		RegisterList registers = di.getRegisters();
		Register acc = registers.getItem("ACC");
		Register low = registers.getItem("ACCL");
		assertEquals("ACCH", acc.getNextComponentRegister());
		assertEquals("ACC", low.getAggregateRegisterName());
		assertEquals("ACCH", low.getPrevComponentRegister());
		// The alias ARG gives back the register named R0.
		assertEquals("R0", registers.getItem("ARG").getName());
		assertEquals("DATA", registers.getItem("CTL0").getMemorySpace());
		acc.setValue(0x12345678);
		// Writing the aggregate ACC updates its component at once, before anything reaches the
		// chip: 0x12345678 leaves 0x5678, the low 16 bits, in ACCL.
		assertEquals(0x5678, low.getValue());
		// A full read replaces the uncommitted model value with the chip's value, which is 0.
		di.readAllRegisters();
		assertEquals(0, acc.getValue());
		acc.setValue(0x12345678);
		registers.getItem("CTL0").setValue(0x55);
		di.commitAllRegisters();
		// CTL0 belongs to the DATA space, so committing it writes 0x55 to DATA word 0xF00.
		assertEquals(0x55, di.getMemories().getItem("DATA").readWord(0xF00));
		di.singleStep();
		acc.setValue(0);
		// The name list is comma-separated and only the named registers are read again, so ACC
		// gets back the committed value that the local 0 had replaced, and PC is 1 after one step.
		di.readRegisters("PC, ACC");
		assertEquals(1, registers.getItem(0).getValue());
		assertEquals(0x12345678, acc.getValue());
	}

	@Test
	void rawAccessReachesTheChip() throws CTKException {
		DebugInterface di = connected();
		byte[] answer = new byte[2];
		// This sends four bytes and expects two back; the assertions show bytes 0 and 0x10 acting
		// as address 0x0010 and 0x12, 0x34 as the word written there.
		di.sendReceive(4, 2, new byte[] {0, 0x10, 0x12, 0x34}, answer);
		assertArrayEquals(new byte[] {0x12, 0x34}, answer);
		assertEquals(0x1234, di.getMemories().getItem("DATA").readWord(0x10));
		di.singleStep();
		// The answer comes back as a decimal string, "1" after one step.
		assertEquals("1", di.specialFunction("cycles"));
		di.writeWCAAddress((byte) 200);
		int[] words = new int[4];
		di.readDebugRegisterWords(0, words, 4);
		// Word 2 holds the 200 just written by writeWCAAddress.
		assertArrayEquals(new int[] {1, 0x10, 200, 0}, words);
		di.resetWCADebugPort();
		di.readDebugRegisterWords(2, words, 2);
		// After the reset, debug register 2 reads 0 and register 3 reads 1.
		assertArrayEquals(new int[] {0, 1}, new int[] {words[0], words[1]});
	}

	@Test
	void chipMisuseIsRefused() throws CTKException {
		fails("CTK_E_UNKNOWN_NAME", () -> cm().makeDebugInterface("SimUSB", "SPI", "", "", "SIM99"));
		DebugInterface idle = cm().makeDebugInterface("SimUSB", "SPI", "", "", "SIM16");
		fails("CTK_E_NOT_CONNECTED", idle::singleStep);
		DebugInterface di = connected();
		RegisterList registers = di.getRegisters();
		di.run();
		fails("CTK_E_RUNNING", di::singleStep);
		fails("CTK_E_RUNNING", () -> registers.getItem("PC").setValue(1));
		registers.getItem("LR").setValue(1);
		di.stop();
		fails("CTK_E_READ_ONLY", () -> registers.getItem("SR").setValue(1));
		// LR takes a value only while the chip is stopped, and 0x10000 is refused because it does
		// not fit in 16 bits.
		fails("CTK_E_OUT_OF_RANGE", () -> registers.getItem("LR").setValue(0x10000));
		fails("CTK_E_UNKNOWN_NAME", () -> registers.getItem("R9"));
		fails("CTK_E_UNKNOWN_NAME", () -> di.readRegisters("PC R9"));
		// Registers 0 to 3 can be read, so a read of two registers from 3 goes past the end.
		fails("CTK_E_OUT_OF_RANGE", () -> di.readDebugRegisterWords(3, new int[2], 2));
		fails("CTK_E_UNKNOWN_NAME", () -> di.specialFunction("halt"));
	}
}
