/*
 * Tests memories and breakpoints on a connected SIM16 chip. The first test checks word width,
 * block operations, the combined memory and the memory maps. The run tests show that a run stops
 * only when breaks are enabled, and then at the nearest enabled breakpoint of any kind. Each test
 * reads the PC through register(). The last test expects each misuse to be refused with the named
 * code.
 */
package com.bririria.ctk;

import static com.bririria.ctk.Sim.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs 7 (memory) and 8 (breakpoints). */
class MemoryTest {
	@Test
	void memoryHoldsWhatIsWrittenMaskedToItsWidth() throws CTKException {
		MemoryList memories = connected().getMemories();
		Memory data = memories.getItem("DATA");
		assertEquals(12, data.getAddressWidth());
		// DATA words are 16 bits wide, so 0x12345 is stored as 0x2345, and a 12-bit address allows
		// 4096 words.
		data.writeWord(5, 0x12345);
		assertEquals(0x2345, data.readWord(5));
		data.writeBlock(0x10, 3, new int[] {1, 2, 3});
		data.fillBlock(0x13, 2, 9);
		int[] words = new int[5];
		data.readBlock(0x10, 5, words);
		assertArrayEquals(new int[] {1, 2, 3, 9, 9}, words);
		Memory extended = memories.getItem(2);
		assertEquals("PROG DATA", extended.getComponentMemories());
		// Memory 2 joins PROG and DATA, and DATA word 5 appears there at 0x805, so DATA starts at
		// offset 0x800.
		assertEquals(0x2345, extended.readWord(0x805));
		MemoryMap map = memories.getItem("PROG").getMemoryMap();
		assertFalse(map.getBlockByIndex(0).isWritable());
		assertEquals("PRAM", map.getBlockByAddress(0x200).getName());
		assertTrue(data.getMemoryMap().getBlockByAddress(0xF00).isControlRegisters());
	}

	@Test
	void runStopsAtTheNearestEnabledBreakpoint() throws CTKException {
		DebugInterface di = connected();
		BreakpointList hardware = di.getHardwareBreakpoints();
		BreakpointList software = di.getSoftwareBreakpoints();
		hardware.add(0x105);
		software.add(0x102);
		software.add(0x140);
		assertEquals(0x140, software.getItem(1));
		di.changeProgramCounter(0x100);
		// Breaks are still disabled, so this run keeps going past every breakpoint.
		di.run();
		assertTrue(di.isRunning());
		di.stop();
		di.changeProgramCounter(0x100);
		di.setBreakEnabled(true);
		di.run();
		assertFalse(di.isRunning());
		assertTrue(di.checkForBreakpoint());
		// The software breakpoint at 0x102 comes before the hardware one at 0x105, so the run
		// stops there.
		assertEquals(0x102, register(di, "PC"));
		software.disableBreakpoints(11, 0);
		di.run();
		// The run now passes 0x102, so disableBreakpoints has turned that breakpoint off.
		assertEquals(0x105, register(di, "PC"));
		assertFalse(di.isStoppedAtExternalBreakpoint());
		di.getExternalBreakpoints().getItem(1).configure(true, 0, 0x110, new int[] {7});
		di.run();
		// A run that starts on a breakpoint address stays there, so a step is needed before the
		// new external breakpoint at 0x110 can be reached.
		assertEquals(0x105, register(di, "PC"));
		di.singleStep();
		di.run();
		assertEquals(0x110, register(di, "PC"));
		assertTrue(di.isStoppedAtExternalBreakpoint());
		di.getExternalBreakpoints().getItem(1).configure(false, 0, 0x110, new int[0]);
		software.remove(0x140);
		di.run();
		// Beyond 0x110 no enabled breakpoint is left, so the chip keeps running.
		assertTrue(di.isRunning());
		assertFalse(di.checkForBreakpoint());
	}

	@Test
	void breakpointListsGrowAndShrink() throws CTKException {
		DebugInterface di = connected();
		BreakpointList software = di.getSoftwareBreakpoints();
		BreakpointList watchpoints = di.getExternalWatchpoints();
		software.add(0x121);
		software.add(0x140);
		software.add(0x200);
		software.setEnable(false);
		software.enableBreakpoints(6, 1);
		di.setBreakEnabled(true);
		di.run();
		// After the whole list is turned off, enableBreakpoints(6, 1) makes the run stop at 0x121,
		// the first address.
		assertEquals(0x121, register(di, "PC"));
		// removeItem takes an index, while remove takes an address.
		software.removeItem(0);
		assertFalse(software.contains(0x121));
		software.removeAll();
		assertEquals(0, software.getLength());
		watchpoints.addWatchpoint(0xF00, 2, new int[0]);
		software.add(0x300);
		software.clearAll();
		// The summed lengths show that the software list's clearAll also emptied the watchpoint
		// list.
		assertEquals(0, watchpoints.getLength() + software.getLength());
		ExternalBreakpoint external = di.getExternalBreakpoints().getItem(0);
		external.configure(true, 2, 0x20, new int[] {3, 4});
		assertEquals(2, external.getMode());
		assertEquals(4, external.getOption(1));
	}

	@Test
	void memoryAndBreakpointMisuseIsRefused() throws CTKException {
		DebugInterface di = connected();
		Memory prog = di.getMemories().getItem("PROG");
		fails("CTK_E_OUT_OF_RANGE", () -> prog.readWord(0x800));
		// A block from 0x7FF of two words runs past the last PROG address, 0x7FF.
		fails("CTK_E_OUT_OF_RANGE", () -> prog.readBlock(0x7FF, 2, new int[2]));
		fails("CTK_E_READ_ONLY", () -> prog.writeWord(0x10, 1));
		// The fill would cover 0xF0 to 0x10F. Word 0x100 still reads 0 afterwards, so nothing was
		// written before the fill was refused.
		fails("CTK_E_READ_ONLY", () -> prog.fillBlock(0xF0, 0x20, 1));
		assertEquals(0, prog.readWord(0x100));
		fails("CTK_E_UNKNOWN_NAME", () -> di.getMemories().getItem("EEPROM"));
		BreakpointList hardware = di.getHardwareBreakpoints();
		// Filling the list up to its maximum makes one more add fail. Removing an address that is
		// not in the list counts as out of range.
		for (int i = 0; i < hardware.getMaximumLength(); i++) hardware.add(0x100 + i);
		fails("CTK_E_LIST_FULL", () -> hardware.add(0x200));
		fails("CTK_E_OUT_OF_RANGE", () -> hardware.remove(0x200));
		fails("CTK_E_OUT_OF_RANGE", () -> hardware.enableBreakpoints(99, 0));
		ExternalBreakpointList external = di.getExternalBreakpoints();
		fails("CTK_E_OUT_OF_RANGE", () -> external.getItem(external.getCount()));
		// Mode 2 was accepted in the test above, but mode 3 is refused.
		fails("CTK_E_OUT_OF_RANGE", () -> external.getItem(0).configure(true, 3, 0, new int[0]));
	}
}
