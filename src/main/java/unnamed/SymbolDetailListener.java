/*
 * On click, shows a dialog with the symbol's name as the title. The message is the prefix,
 * followed by the suffix and the subtitle, each on its own line when present. The dialog has a
 * single OK button whose null listener just dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * The full quote's "details" entry: shows the symbol's name, code, market and description.
 */
public class SymbolDetailListener extends BaseSymbolHandler {

    public SymbolDetailListener(Activity activity, SymbolInfo symbol) {
        super(activity, symbol);
    }

    @Override
    public void onClick(View view) {
        StringBuilder details = new StringBuilder();
        details.append(symbol.getPrefix());
        // A null part is skipped together with its line break. For example, a symbol with only a
        // prefix and a subtitle shows two lines, with no blank line between them.
        if (symbol.getSuffix() != null) {
            details.append('\n').append(symbol.getSuffix());
        }
        if (symbol.getSubtitle() != null) {
            details.append('\n').append(symbol.getSubtitle());
        }
        new AlertDialog.Builder(activity)
                .setTitle(symbol.getName())
                .setMessage(details.toString())
                .setPositiveButton(ResourceIds.ok, null)
                .show();
    }
}
