/*
 * Runnable that fixes two inputs at construction and, when run, passes them to the subclass's
 * process method.
 */
package unnamed;

public abstract class TwoInputTask<FirstInputType, SecondInputType> implements Runnable {

	public final FirstInputType firstInput;
	public final SecondInputType secondInput;

	public TwoInputTask(FirstInputType firstInput, SecondInputType secondInput) {
		this.firstInput = firstInput;
		this.secondInput = secondInput;
	}

	public abstract void process(FirstInputType firstInput, SecondInputType secondInput);

	@Override
	public final void run() {
		process(firstInput, secondInput);
	}

}
