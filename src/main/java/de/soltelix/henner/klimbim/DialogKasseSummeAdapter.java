/*
 * Shows a list of strings in a RecyclerView, one row per entry, by splitting each entry at '#'
 * into the three text views of the row layout. The adapter keeps the very list it is given rather
 * than a copy, so the caller must call one of the notify methods after changing that list.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;

class DialogKasseSummeAdapter extends RecyclerView.Adapter<DialogKasseSummeAdapter.ViewHolder> {

    ArrayList<String> mDaten;
    /**
     * Every new ViewHolder overwrites it with the context of its own item view.
     */
    private Context context = null;

    public DialogKasseSummeAdapter(ArrayList<String> daten) {
        mDaten = daten;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_dialog_kasse_summe_rview, parent, false);

        // Inflating with the parent but without attaching lets RecyclerView attach the row itself.
        // These params then force full width and content height, whatever the layout file sets.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        );

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String anbieterNr = null;
        String artikelNr = null;
        String preis = null;

        // Eintrag hat das Format "artikelNr#anbieterNr#preis"
        StringTokenizer tokenizer = new StringTokenizer(mDaten.get(position), "#");
        // Consecutive '#' characters count as one separator, so an empty field shifts every later
        // value one view to the left. Fewer than three tokens throws NoSuchElementException, and
        // tokens after the third are ignored. Example: "12#3#4,50" shows "12", "Nr.: 3" and
        // "4,50".
        artikelNr = tokenizer.nextToken();
        anbieterNr = "Nr.: "+tokenizer.nextToken();
        preis = tokenizer.nextToken();

        holder.tvArtikelNr.setText(artikelNr);
        holder.tvAnbieterNr.setText(anbieterNr);
        holder.tvPreis.setText(preis);
    }

    @Override
    public int getItemCount() {
        return mDaten.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvArtikelNr, tvAnbieterNr, tvPreis;

        public ViewHolder (View v) {
            super(v);
            tvArtikelNr = (TextView)itemView.findViewById(R.id.tvArtikelNr);
            tvAnbieterNr = (TextView)itemView.findViewById(R.id.tvAnbieterNr);
            tvPreis = (TextView)itemView.findViewById(R.id.tvPreis);
            context = itemView.getContext();
        }
    }
}
