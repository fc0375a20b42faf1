/*
 * Item loader whose createItem builds an AlertPushReceiver from the loader's lifecycleListener,
 * the given context and executor, this factory and five string values; the shared instance is a
 * Connection.
 */
package unnamed;

import java.util.concurrent.Executor;

public class RequestFactory2 extends BaseItemLoader<AlertPushReceiver>
{
	public static final RequestFactory2 instance = new Connection();

	@Deprecated
	public static RequestFactory2 getInstance()
	{
		return instance;
	}

	public RequestFactory2()
	{
	}

	@Override
	public AlertPushReceiver createItem(PacketQueue requestContext, Executor executor, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue)
	{
		return new AlertPushReceiver(lifecycleListener, requestContext, executor, this, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
	}
}
