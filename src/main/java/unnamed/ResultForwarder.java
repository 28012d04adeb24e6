/*
 * Each raw result is parsed from its type, data and extras into a ParsedResult and handed to the
 * listener.
 */
package unnamed;

/** Invokes a ResultListener after parsing the raw result. */
public final class ResultForwarder extends CallbackBase {

    public final ResultListener listener;

    public ResultForwarder(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(RawResult raw) {
        // With a null listener the raw result is dropped unparsed.
        if (listener != null) {
            ParsedResult result = ParsedResult.parse(raw.type, raw.data, raw.extras);
            listener.onResult(result);
        }
    }
}
