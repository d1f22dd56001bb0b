/*
 * Shows one row per Teilnehmer with its slot number and an autocomplete name field offering every
 * Anbieter name. Each row's text watcher writes the field's text straight into the Teilnehmer at
 * the position stored in the field's tag, so the list the activity passed in is edited in place
 * and saved there later. A row whose Teilnehmer already has sold items gets a changed label and a
 * disabled field.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

class PersonenZuordnenAdapter extends RecyclerView.Adapter<PersonenZuordnenAdapter.ViewHolder> {


    ArrayList<Teilnehmer>           mTeilnehmer;
    ArrayList<Anbieter>             mAnbieterListe;
    /**
     * Built once in the constructor in Anbieter list order; changes to the Anbieter list after
     * construction do not reach the suggestions.
     */
    ArrayList<String>               mNamensListe;

    /**
     * Set by every ViewHolder constructor; it is only used to build each row's dropdown adapter.
     */
    private Context context = null;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewAnbieterNr;
        public AutoCompleteTextView actvName;
        public TextView actvNameLabel;
        public MyCustomEditTextListener myCustomEditTextListener;

        /**
         * Inner, non-static class so it can read mNamensListe. The watcher is attached once per
         * holder and also fires for the setText in onBindViewHolder.
         */
        public ViewHolder(View v, MyCustomEditTextListener myCustomEditTextListener) {
            super(v);
            context = itemView.getContext();
            textViewAnbieterNr = (TextView) itemView.findViewById(R.id.textViewAnbieterNr);
            actvName = (AutoCompleteTextView) itemView.findViewById(R.id.autoCompleteTextView);
            actvNameLabel = (TextView) itemView.findViewById(R.id.textViewNameTitle);
            // Adapter setzen:
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, mNamensListe);
            actvName.setAdapter(adapter);
            actvName.addTextChangedListener(myCustomEditTextListener);
        }  // constructor
    } // class ViewHolder



    public PersonenZuordnenAdapter(ArrayList<Teilnehmer> teilnehmer, ArrayList<Anbieter> anbieterListe) {
        mTeilnehmer = teilnehmer;
        mAnbieterListe = anbieterListe;
        mNamensListe = new ArrayList<String>();
        // Namensliste aus der Anbieterliste erstellen:
        for (int i=0; i<mAnbieterListe.size(); i++) {
            String name = mAnbieterListe.get(i).getName();
            mNamensListe.add(name);
        }
    }


    @Override
    public PersonenZuordnenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_personen_zuordnen, parent, false);
        // set the view's layout parameters
        viewHolder.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        // Create a new instance of myCustomEditTextListener
        ViewHolder vh = new ViewHolder(viewHolder,
                new MyCustomEditTextListener((EditText) viewHolder.findViewById(R.id.autoCompleteTextView)));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The watcher reads this tag on every change to find its Teilnehmer. It is set before
        // setText below, so the change that call triggers already goes to the right item.
        holder.actvName.setTag(position);

        Teilnehmer teilnehmer = mTeilnehmer.get(holder.getAdapterPosition());
        holder.textViewAnbieterNr.setText(String.valueOf(teilnehmer.getAnbieter_nr()));

        // Empty names get a hint such as "Anbieter 5". Otherwise setText fires the watcher, which
        // writes the same name back.
        if (teilnehmer.getName().equals("")) {
            holder.actvName.setHint("Anbieter " + teilnehmer.getAnbieter_nr());
        } else {
            holder.actvName.setText(teilnehmer.getName());
        }

        // Once a slot has sold items, its name is locked.
        if (teilnehmer.getAnzahl_teile() > 0) {
            holder.actvNameLabel.setText("Name (Änderungen nicht mehr möglich)");
            holder.actvName.setEnabled(false);
        }

    }

    @Override
    public int getItemCount() {
        return mTeilnehmer.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView never reuses a holder for another
        // position. The tag, hint and disabled state set during binding therefore never have to be
        // reset.
        return position;
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private EditText editText;

        public MyCustomEditTextListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = s.toString();
            // The tag is an Integer set in onBindViewHolder, and onBindViewHolder always runs
            // before any text can change.
            position = (int) editText.getTag();
            mTeilnehmer.get(position).setName(name);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }




}
