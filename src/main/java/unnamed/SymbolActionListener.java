package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The full quote's "add to list" entry: puts the symbol into the user's default list.
 */
public class SymbolActionListener extends BaseSymbolHandler {

    public SymbolActionListener(Activity activity, SymbolInfo symbol) {
        super(activity, symbol);
    }

    @Override
    public void onClick(View view) {
        addDefaultSymbol();
    }
}
