package unnamed;

/**
 * What Callback.onEvent hands its listener. Nothing in the program raises one yet, so it carries
 * no data.
 */
public class CallbackEvent {
}
