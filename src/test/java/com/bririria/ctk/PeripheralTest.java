/*
 * Tests the analog register, clocking and EEPROM interfaces of a connected chip. Each interface
 * has to be opened with beginAccess before it is read or written. A value written in one access is
 * read back in a later access, and clocking changes count only once committed. The last test
 * checks that access outside these rules, and values outside each setting's range, are refused
 * with the named codes.
 */
package com.bririria.ctk;

import static com.bririria.ctk.Sim.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Jobs 9 (analog registers), 10 (clocking) and 11 (EEPROM). */
class PeripheralTest {
	@Test
	void analogRegistersAreWrittenInsideAnAccess() throws CTKException {
		AnalogRegisterInterface analog = connected().getAnalogRegisters();
		assertEquals(List.of("ADC0", "ADC1", "DAC0", "VREF"), list(analog.getRegisterNames()));
		analog.beginAccess();
		analog.writeRegister(2, 0x3FF);
		analog.endAccess();
		analog.beginAccess();
		// The value written in the earlier access is read back by index 2, which is DAC0 in the
		// name list.
		assertEquals(0x3FF, analog.readRegister(2));
	}

	@Test
	void clockingChangesReachTheChipOnCommit() throws CTKException {
		ClockingInterface clocking = connected().getClocking();
		clocking.beginAccess();
		clocking.setFineAdjustment(-5);
		clocking.getCoarseAdjustment().setValue(2);
		clocking.getPrescaler(1).setValue(15);
		clocking.getClockSource(0).getSource().setValue(1);
		clocking.commitChanges();
		// This 9 is set after the commit and the access is then ended, so the next access still
		// reads -5.
		clocking.setFineAdjustment(9);
		clocking.endAccess();
		clocking.beginAccess();
		assertEquals(-5, clocking.getFineAdjustment());
		assertEquals(2, clocking.getCoarseAdjustment().getValue());
		assertEquals(15, clocking.getPrescaler(1).getValue());
		EnumeratedSetting source = clocking.getClockSource(0).getSource();
		// Source value 1 is the index of "XTAL" in the setting's list of values.
		assertEquals("XTAL", source.getValues().getItem(source.getValue()));
	}

	@Test
	void eepromsKeepTheirOwnBytes() throws CTKException {
		EEPROMInterface eeprom = connected().getEEPROM();
		// Passing true allows writes, while the access opened with false in the last test refuses
		// writeBlock.
		eeprom.beginAccess(true);
		eeprom.writeBlock(0, 3, new byte[] {1, 2, 3});
		eeprom.fillBlock(3, 2, (byte) 7);
		byte[] bytes = new byte[5];
		eeprom.readBlock(0, 5, bytes);
		assertArrayEquals(new byte[] {1, 2, 3, 7, 7}, bytes);
		eeprom.setEEPROMIndex(1);
		assertEquals(4096, eeprom.getSize());
		eeprom.readBlock(0, 1, bytes);
		// EEPROM 1 holds 4096 bytes, and a byte never written reads as -1 (0xFF).
		assertEquals(-1, bytes[0]);
		eeprom.endAccess();
		int[] first = new int[2];
		// The helper returns the first two bytes written earlier, 1 and 2, as ints.
		eeprom.beginAccessHelper(0, first, 2, 0);
		assertArrayEquals(new int[] {1, 2}, first);
		eeprom.endAccess();
		eeprom.setAddressWidthValue(16);
		// Address widths are enumerated: the value 16 is stored as index 1, and index 0 stands for
		// 8.
		assertEquals(1, eeprom.getAddressWidth().getValue());
		eeprom.getAddressWidth().setValue(0);
		assertEquals(8, eeprom.getAddressWidthValue());
		assertEquals("RETRIES", eeprom.getExtendedSettings().getItem(1));
		eeprom.getExtendedSetting(1).setValue(2);
		assertEquals(2, eeprom.getExtendedSetting(1).getValue());
		eeprom.setE2m2DelayOverride(40);
		assertEquals(40, eeprom.getE2m2DelayOverride());
	}

	@Test
	void accessMisuseIsRefused() throws CTKException {
		DebugInterface di = connected();
		AnalogRegisterInterface analog = di.getAnalogRegisters();
		fails("CTK_E_NO_ACCESS", () -> analog.readRegister(0));
		fails("CTK_E_ORDER", analog::endAccess);
		ClockingInterface clocking = di.getClocking();
		fails("CTK_E_NO_ACCESS", () -> clocking.setFineAdjustment(0));
		clocking.beginAccess();
		// The fine adjustment refuses 32. Prescaler 0 refuses 8, although prescaler 1 took 15, and
		// the coarse setting refuses 3, although it took 2.
		fails("CTK_E_OUT_OF_RANGE", () -> clocking.setFineAdjustment(32));
		fails("CTK_E_OUT_OF_RANGE", () -> clocking.getPrescaler(0).setValue(8));
		fails("CTK_E_OUT_OF_RANGE", () -> clocking.getCoarseAdjustment().setValue(3));
		EEPROMInterface eeprom = di.getEEPROM();
		fails("CTK_E_NO_ACCESS", () -> eeprom.readBlock(0, 1, new byte[1]));
		eeprom.beginAccess(false);
		fails("CTK_E_NO_ACCESS", () -> eeprom.writeBlock(0, 1, new byte[1]));
		// EEPROM 0 holds 2048 bytes, so a read of two bytes from 2047 goes past its end, and only
		// indexes 0 and 1 exist.
		fails("CTK_E_OUT_OF_RANGE", () -> eeprom.readBlock(2047, 2, new byte[2]));
		fails("CTK_E_OUT_OF_RANGE", () -> eeprom.setEEPROMIndex(2));
		eeprom.extendedBeginAccess(true, 16);
		// With the extended access opened with 16, a fill of 8 bytes from 10, which would run to
		// 18, is refused, and so is a page size of 4.
		fails("CTK_E_OUT_OF_RANGE", () -> eeprom.fillBlock(10, 8, (byte) 0));
		fails("CTK_E_OUT_OF_RANGE", () -> eeprom.getPageSize().setValue(4));
	}
}
