import com.bririria.ctk.*;

/** Makes a debug interface, connects, lists the registers, steps once and prints the program counter.
 *  Arguments: communication interface, protocol, CPU type. */
public class StepOnce {
	public static void main(String[] args) throws CTKException {
		CommunicationManager cm = CommunicationManager.getInstance();
		DebugInterface di = cm.createDebugInterface(cm.getCommunicationInterface(args[0]).createProtocol(args[1]), args[2]);
		di.connect();
		System.out.printf("%s, family %s, CID 0x%X%n", di.getName(), di.getChipFamilyName(), di.getCID());
		di.readAllRegisters();
		RegisterList registers = di.getRegisters();
		for (int i = 0; i < registers.getLength(); i++) {
			Register r = registers.getItem(i);
			System.out.printf("%-5s 0x%X%n", r.getName(), r.getValue());
		}
		di.singleStep();
		di.readAllRegisters();
		System.out.printf("after one step: PC 0x%X%n", registers.getItem("PC").getValue());
	}
}
