package app.decimal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Normalizes typed amounts to a single decimal separator with at most two decimals.
 */
public class DecimalTextWatcher implements TextWatcher {
    public EditText editText;

    public DecimalTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Single-character text is left as typed, so "0" or "," alone is never rewritten.
        if(editable.length()>=2) {
            String text = editable.toString();
            String newValue = null;
            int positionPunto = text.indexOf(".");
            int positionVirgola = text.indexOf(",");
            //se sono presenti sia punti che virgole, li uniforma al separatore che compare per primo
            if(positionPunto!=-1 && positionVirgola!=-1){
                // Example: in "1.234,5" the dot comes first, so commas become dots, giving
                // "1.234.5".
                if(positionPunto>positionVirgola)
                    text = text.replaceAll("\\.", ",");
                else
                    text = text.replaceAll(",", ".");
            }


            if (text.contains(",")) {
                // Limit -1 keeps trailing empty parts, so "12,," splits into three parts and
                // becomes "12,".
                String[] split = text.split(",", -1);
                // Example: ",4,5" becomes "0,45". A leading separator gains a zero and later
                // separators are dropped.
                if (text.startsWith(",")) {
//converte ",456" in "0,456"
                    String withoutCommas = text.substring(1);
                    if (!withoutCommas.trim().isEmpty()) {
                        //elimina altre eventuali virgole presenti
                        withoutCommas = withoutCommas.replace(",", "");

                    }
                    //affianca zero
                    newValue = "0" + text.substring(0, 1) + withoutCommas;

                } else
                if (split.length >= 3) {
//mantiene solo la prima virgola, scartando quanto segue la seconda
                    newValue = split[0] + "," + split[1];
                } else if (split.length >= 2 ) {
                    //limita a due le cifre dopo la virgola
                    if ( split[1] != null &&  split[1].length() > 2) {
                        // Truncates rather than rounds: "3,456" becomes "3,45".
                        String twoDecimals = split[1].substring(0, 2);
                        newValue = split[0] + "," + twoDecimals;
                    }

                }

            } else if (text.contains(".")) {
                String[] split = text.split("\\.", -1);
                if (text.startsWith(".")) {
                    //converte ".456" in "0.456"
                    String withoutDots = text.substring(1);
                    if (!withoutDots.trim().isEmpty()) {
                        //elimina altri eventuali punti presenti
                        withoutDots = withoutDots.replace(".", "");

                    }
                    //affianca zero
                    newValue = "0" + text.substring(0, 1) + withoutDots;

                } else if (split.length >= 3) {
//mantiene solo il primo punto, scartando quanto segue il secondo
                    newValue = split[0] + "." + split[1];
                } else if (split.length >= 2) {
                    //limita a due le cifre dopo il punto
                    if ( split[1] != null &&  split[1].length() > 2) {
                        String twoDecimals = split[1].substring(0, 2);
                        newValue = split[0] + "." + twoDecimals;
                    }

                }
            } else {

                // "0123" becomes "123"; "05" becomes "5".
                if (text.startsWith("0")) {
//esegue correzione se l'importo inizia con 0 non in modo valido es. 0123
//l'importo resta valido ma si rimuove lo 0 all'inizio 0123 diventa 123
                    newValue = text.substring(1);
                }
            }

            if (newValue != null) {
                // When this watcher is attached to editText, setText runs it again, so normalizing
                // can take several passes: ",456" becomes "0,456", then "0,45".
                editText.setText(newValue);
                try {
                    // Puts the cursor at the end after the text is replaced.
                    editText.setSelection(editText.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
