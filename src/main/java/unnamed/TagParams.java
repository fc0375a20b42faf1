package unnamed;

public class TagParams extends Criterion {
	public TagParams () {
	}

	public String label = null;
	public double rate = -1;

	public TagParams (AlertRecipient defaultRecipient) {
		setDefaults (defaultRecipient);
	}

	@Override
	public Object clone () {
		TagParams alertTrigger = new TagParams ((AlertRecipient)this.getRecipient().clone());
		alertTrigger.setLabel(label);
		alertTrigger.setRate(rate);
		alertTrigger.setStatus(getStatus());
		alertTrigger.setMode(getMode());
		alertTrigger.setSource(getSource());
		return alertTrigger;
	}

	public double getRate () {
		return rate;
	}

	public String getLabel () {
		return label;
	}

	public void setRate (double rate) {
		this.rate  = rate;
	}

	public void setLabel (String label) {
		this.label = label;
	}
}
