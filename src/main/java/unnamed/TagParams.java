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

	public String getTag () {
		return label;
	}

	public void setTag (String tag) {
		this.label = tag;
	}

	public double getValue () {
		return rate;
	}

	public void setValue (double value) {
		this.rate = value;
	}

	public double getPrice () {
		return rate;
	}
}
