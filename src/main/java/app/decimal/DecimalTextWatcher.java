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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Single-character text is left as typed, so "0" or "," alone is never rewritten.
        if(editable.length()>=2) {
            String truc = editable.toString();
            String newValue = null;
            int positionPunto = truc.indexOf(".");
            int positionVirgola = truc.indexOf(",");
            //se sono presenti sia punti che virgole, li uniforma al separatore che compare per primo
            if(positionPunto!=-1 && positionVirgola!=-1){
                // Example: in "1.234,5" the dot comes first, so commas become dots, giving
                // "1.234.5".
                if(positionPunto>positionVirgola)
                    truc = truc.replaceAll("\\.", ",");
                else
                    truc = truc.replaceAll(",", ".");
            }


            if (truc.contains(",")) {
                // Limit -1 keeps trailing empty parts, so "12,," splits into three parts and
                // becomes "12,".
                String[] split = truc.split(",", -1);
                // Example: ",4,5" becomes "0,45". A leading separator gains a zero and later
                // separators are dropped.
                if (truc.startsWith(",")) {
//converte ",456" in "0,456"
                    String withoutDot = truc.substring(1);
                    String sansVirgule = withoutDot;
                    if (!sansVirgule.trim().isEmpty()) {
                        //elimina altre eventuali virgole presenti
                        sansVirgule = sansVirgule.replace(",", "");

                    }
                    //affianca zero
                    newValue = "0" + truc.substring(0, 1) + sansVirgule;

                } else
                if (split.length >= 3) {
//mantiene solo la prima virgola, scartando quanto segue la seconda
                    newValue = split[0] + "," + split[1];
                } else if (split.length >= 2 ) {
                    //limita a due le cifre dopo la virgola
                    if ( split[1] != null &&  split[1].length() > 2) {
                        // Truncates rather than rounds: "3,456" becomes "3,45".
                        String sanscoma = split[1].substring(0, 2);
                        newValue = split[0] + "," + sanscoma;
                    }

                }

            } else if (truc.contains(".")) {
                String[] split = truc.split("\\.", -1);
                if (truc.startsWith(".")) {
                    //converte ".456" in "0.456"
                    String withoutDot = truc.substring(1);
                    String sansPoints = withoutDot;
                    if (!sansPoints.trim().isEmpty()) {
                        //elimina altri eventuali punti presenti
                        sansPoints = sansPoints.replace(".", "");

                    }
                    //affianca zero
                    newValue = "0" + truc.substring(0, 1) + sansPoints;

                } else if (split.length >= 3) {
//mantiene solo il primo punto, scartando quanto segue il secondo
                    newValue = split[0] + "." + split[1];
                } else if (split.length >= 2) {
                    //limita a due le cifre dopo il punto
                    if ( split[1] != null &&  split[1].length() > 2) {
                        String sanscoma = split[1].substring(0, 2);
                        newValue = split[0] + "." + sanscoma;
                    }

                }
            } else {

                // "0123" becomes "123"; "05" becomes "5".
                if (truc.startsWith("0")) {
                    String sanspunkt = truc.substring(1);
//esegue correzione se l'importo inizia con 0 non in modo valido es. 0123
//l'importo resta valido ma si rimuove lo 0 all'inizio 0123 diventa 123
                    newValue = sanspunkt;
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
