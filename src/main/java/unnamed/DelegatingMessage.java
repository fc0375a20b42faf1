/*
 * A price request that, when given a listener, hands every incoming message and field error to it
 * and reports them handled; with a null listener it acts as the superclass.
 */
package unnamed;

public class DelegatingMessage extends PriceRequest {

  public DelegatingMessage(String symbol, String exchange, int dataKind, MessageListener handler) {
    super(false, symbol, exchange, dataKind);
    this.handler = handler;
  }

  @Override
  public boolean matches(BaseChannel message) {
    if (handler != null) {
      // Any message that is not a SymbolCodeTable throws ClassCastException here.
      handler.onMessage((SymbolCodeTable)message);
      return true;
    }
    return super.matches(message);
  }

  @Override
  public boolean accepts(int fieldNum, byte fieldType) {
    if (handler != null) {
      handler.onError(fieldNum, fieldType);
      return true;
    }
    return super.accepts(fieldNum, fieldType);
  }

  public final MessageListener handler; 
}
