package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Binds one card per register, with tap-to-open and a long-press menu for editing, deleting and
 * starting a register.
 */
class MainViewAdapter extends RecyclerView.Adapter<MainViewAdapter.ViewHolder> {
    // Die anzuzeigenden Kassen
    ArrayList<KasseListelement> mDaten;

    // Context der Activity, die die Liste zeigt
    private Context context = null;

    public MainViewAdapter(ArrayList<KasseListelement> daten) {

        // Unser Konstruktor übernimmt die Daten in einen eigens dafür bereitgestelleten Arraylist
        mDaten = daten;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Das Layout einer Karte wird erzeugt, ohne es direkt an parent anzuhängen
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_main, parent, false);
        // The layout params are forced so each card fills the list width regardless of the
        // parameters inflated from the layout.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Nun holen wir unser Objekt was an die ViewHolder-Klasse weitergereicht wird.

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }


    // Die Daten der Kasse an der Position werden in die Views des ViewHolders geschrieben
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final KasseListelement daten = mDaten.get(position);
        String kassenbestand = "nicht gezählt";
        // The displayed totals add the register's own values and the values merged from imported
        // registers. For example, 12 own customers plus 8 imported customers shows 12 + 8 = 20.
        int anzahlKunden = daten.getAnzahlKunden() + daten.getImportierte_anzahl_kunden();
        final String kassenanfangsbestand = myMethods.formatBetrag(daten.getKassenanfangsbestand() + daten.getImportierte_kassenanfangsbestaende())
                + " " + daten.getWaehrung();

        // Status Icons werden standardmäßig ausgeblendet
        holder.ivImportiert.setVisibility(View.INVISIBLE);
        holder.ivShare.setVisibility(View.INVISIBLE);
        holder.tvShare.setVisibility(View.INVISIBLE);
        holder.tvImportiert.setVisibility(View.INVISIBLE);

        // Status Icon der Kasse wird gesetzt
        holder.ivStatus.setImageDrawable(myMethods.getStatusIcon(daten, context));

        // Falls Kasse bereits abgeschlossen wurde
        if (daten.getStatus().equals(context.getString(R.string.kasse_status_abgeschlossen))) {

            // Kassenbestand wird geholt
            kassenbestand = myMethods.formatBetrag(daten.getKassenendbestand() + daten.getImportierte_kassenendbestaende())
                + " " + daten.getWaehrung();

            // Falls bereits Kassen anderer Anbieter importiert wurden
            if (daten.getAnzahl_importe() > 0) {

                // Das "Es wurde bereits übernommen" Icon wird eingeblendet
                holder.ivImportiert.setVisibility(View.VISIBLE);
                holder.tvImportiert.setVisibility(View.VISIBLE);

                if (daten.getAnzahl_importe() == 1) {

                    holder.tvImportiert.setText("Du hast 1 fremde\nKasse übernommen");
                } else {
                    holder.tvImportiert.setText("Du hast " + daten.getAnzahl_importe() + " fremde\nKassen übernommen");
                }
            }

            // Falls bereits Exportdaten erzeugt wurden
            if (!daten.getExportiert().equals("")) {

                // Das "Es wurde bereits geteilt" Icon wird eingeblendet
                holder.tvShare.setVisibility(View.VISIBLE);
                holder.ivShare.setVisibility(View.VISIBLE);
            }
        }

        // Textzeilen des CardViews werden initialisiert
        holder.textViewTitle.setText("Kasse vom " + daten.getDatum());
        holder.textView1.setText("Anzahl Teilnehmer: " + daten.getMax_anzahl_anbieter());
        holder.textView2.setText("Kassenanfangsbestand: " + kassenanfangsbestand);
        holder.textView3.setText("Kassenbestand: " + kassenbestand);
        holder.textView4.setText("verkaufte Teile: " + daten.getAnzahlVerkäufe());
        holder.textView5.setText("Anzahl Kunden: " + anzahlKunden);

        // Überschreibe OnClickListener des TeipItems (für wenn man auf ein CardView tippt)
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Bei Klick auf eine gelöschte Kasse passiert nichts
                if (!daten.getStatus().equals(context.getString(R.string.kasse_status_geloescht))) {
                    // Kasse wird aus dem Datenset ausgelesen und dem Intent zum öffnen der Kasse übergeben
                    // Deleted registers ignore taps, and this check reads the status at tap time.
                    Intent intent = new Intent(context, KasseHaupfenster.class);
                    intent.putExtra("kasse", daten);
                    context.startActivity(intent);
                }
            }
        });

        // Überschreibe OnLongClickListener des TeipItems (für wenn man lange auf ein CardView tippt)
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Aktuell ausgewählte Kasse wird aus dem Datenset ausgelesen
                final Kasse k = mDaten.get(position);

                // Bei Klick auf eine gelöschte Kasse passiert nichts
                if (!k.getStatus().equals(context.getString(R.string.kasse_status_geloescht))) {

                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(view.getContext(), holder.itemView);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.contextmenu_main);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(
                            new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        // Diverse Fall-Unterscheidungen in die die Optionen gleich landen
                                        case R.id.action_bearbeiten:
                                            // Registers that have already been settled cannot be
                                            // edited, and a toast explains why.
                                            if (!k.getStatus().equals(context.getString(R.string.kasse_status_abgeschlossen))) {
                                                Intent intent = new Intent(context, KasseBearbeiten.class);
                                                intent.putExtra("kasse", k);
                                                context.startActivity(intent);
                                            } else {
                                                Toast.makeText(context, "Die Kasse bereits abgerechnet" +
                                                        " und kann nicht mehr bearbeitet werden.", Toast.LENGTH_SHORT).show();
                                            }
                                            break;

                                        case R.id.action_loeschen:
                                            // A register with status "eroeffnet" must be closed
                                            // before it can be deleted. Every other status gets
                                            // the confirmation dialog.
                                            if (k.getStatus().equals(context.getString(R.string.kasse_status_eroeffnet))) {
                                                Toast.makeText(context, "Um eine Kasse zu löschen muss sie abgeschlossen sein.",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                                                dlgAlert.setTitle("Löschen");
                                                dlgAlert.setMessage("Kasse vom " + k.getDatum() + " wirklich endgültig löschen?");
                                                dlgAlert.setIcon(R.drawable.ic_dialog_alert_dark);
                                                dlgAlert.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The status is changed on the shared list object,
                                                        // so the next bind of this row reflects the deletion
                                                        // even before the list is reloaded.
                                                        k.setStatus(context.getString(R.string.kasse_status_geloescht));
                                                        // Aktualisiere Datensatz
                                                        myMethods.dbDeleteKasse(k, context);
                                                        // Only the status icon is updated in place. The full
                                                        // list refreshes on the next onResume.
                                                        holder.ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_dark));
                                                        Toast.makeText(context, "Kasse vom " + k.getDatum() + " gelöscht.", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                dlgAlert.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Toast.makeText(context, "Abbruch", Toast.LENGTH_SHORT).show();
                                                    }
                                                }).show();
                                            }
                                            break;

                                        case R.id.action_starten:
                                            Intent intent = new Intent(context, KasseHaupfenster.class);
                                            intent.putExtra("kasse", k);
                                            context.startActivity(intent);
                                            break;
                                    }
                                    // Returning false for every item reports the click as
                                    // unhandled to PopupMenu, even after an action has run.
                                    return false;
                                }
                            }
                    );
                    // Display dem PopupMenu
                    popup.show();
                }
                // Returning true consumes the long click, so the regular click does not also run.
                return true;
            }
        });
    }

    // Die Anzahl der Einträge entspricht der Größe von mDaten
    @Override
    public int getItemCount() {
        return mDaten.size();
    }



    // Der ViewHolder hält die Views einer Karte, die über findViewById
    // innerhalb von itemView erreichbar sind.
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are initialised after super(v) assigns itemView, so these lookups run against
         * the inflated card.
         */
        public ImageView ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
        public ImageView ivImportiert = (ImageView) itemView.findViewById(R.id.imageViewImportiert);
        public ImageView ivShare = (ImageView) itemView.findViewById(R.id.imageViewShare);

        public TextView textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        public TextView textView1 = (TextView) itemView.findViewById(R.id.textView1);
        public TextView textView2 = (TextView) itemView.findViewById(R.id.textView2);
        public TextView textView3 = (TextView) itemView.findViewById(R.id.textView3);
        public TextView textView4 = (TextView) itemView.findViewById(R.id.textView4);
        public TextView textView5 = (TextView) itemView.findViewById(R.id.textView5);
        public TextView tvImportiert = (TextView) itemView.findViewById(R.id.textViewImportiert);
        public TextView tvShare = (TextView) itemView.findViewById(R.id.textViewShare);

        public CardView cardView = (CardView) itemView.findViewById(R.id.cardview);

        // Holt den Context der View und übergibt ihn der Variable context des Adapters
        public ViewHolder(View v) {
            super(v);
            context = itemView.getContext();
        }
    }
}
