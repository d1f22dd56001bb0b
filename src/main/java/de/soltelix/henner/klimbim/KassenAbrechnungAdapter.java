/*
 * Shows one card per participant in the cash settlement list, with sales count, turnover,
 * commission and payout in the register's currency. The payout and commission come from the
 * participant's turnover and the register's commission percent, with optional rounding of the
 * payout. Binding also sets two listeners. A long press opens KassenAbrechnungDetail with the
 * matching provider. A tap on the paid icon toggles the paid date and saves the participant to the
 * database. The context, taken from the created ViewHolders, is shared by the bind code and both
 * listeners.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class KassenAbrechnungAdapter extends RecyclerView.Adapter<KassenAbrechnungAdapter.ViewHolder>
{
    /**
     * Only used on long press to find the provider whose sales list is passed to the detail
     * screen; the rows shown come from teilnehmerArrayList.
     */
    ArrayList<Anbieter> mDaten;
    Kasse kasse;
    boolean mBetragAufrunden;
    ArrayList<Teilnehmer> teilnehmerArrayList;
    /**
     * Set in every ViewHolder constructor, so it always holds the context of the most recently
     * created holder; binding relies on a holder having been created before it.
     */
    private Context context = null;

    /**
     * Adapter fuer die Kassenabrechnung
     */
    public KassenAbrechnungAdapter( ArrayList<Anbieter> daten, Kasse kasse, ArrayList<Teilnehmer> teilnehmerArrayList, boolean betragAufrunden )
    {
        this.mDaten = daten;
        this.kasse = kasse;
        this.teilnehmerArrayList = teilnehmerArrayList;
        this.mBetragAufrunden = betragAufrunden;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView ivAusgezahlt;
        public TextView tvAnbieter, tvAuszahlung, tvVerkTeile, tvUmsatz, tvProvision, tvWaehrung1, tvWaehrung2, tvAusgezahlt;

        public ViewHolder( View itemLayout )
        {
            super( itemLayout );

            ivAusgezahlt = (ImageView)itemView.findViewById(R.id.imageViewAusgezahlt);
            tvAnbieter = (TextView)itemView.findViewById( R.id.textViewAnbieter );
            tvAuszahlung = (TextView)itemView.findViewById( R.id.textViewAuszahlung );
            tvVerkTeile = (TextView)itemView.findViewById( R.id.textViewVkTeile );
            tvUmsatz = (TextView)itemView.findViewById( R.id.textViewKassenendbestand );
            tvProvision = (TextView)itemView.findViewById( R.id.textViewProvision );
            tvWaehrung1 = (TextView)itemView.findViewById( R.id.textViewWaehrung1 );
            tvWaehrung2 = (TextView)itemView.findViewById( R.id.textViewWaehrung2 );
            tvAusgezahlt = (TextView)itemView.findViewById(R.id.textViewAusgezahlt);
            context = itemView.getContext();
        }
    }

    /**
     * erzeugt einen neuen View
     */
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.content_abrechnung_card_view, parent, false );
        view.setLayoutParams( new RecyclerView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );

        ViewHolder vh = new ViewHolder( view );
        return vh;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, int position )
    {
        // The participant is final because both listeners below capture it; since holders are
        // recycled, the listeners are set again on every bind so they act on the current row's
        // participant.
        final Teilnehmer teilnehmer = teilnehmerArrayList.get( position );

        // Only participants linked to a stored provider (id above 0) get their name refreshed from
        // the database; the name is written back into the participant object.
        if( teilnehmer.getAnbieter_id() > 0 )
        {
            Anbieter tmpAnbieter = myMethods.dbReadEinzelAnbieter( context, teilnehmer.getAnbieter_id() );
            teilnehmer.setName(tmpAnbieter.getName());
        }

        String umsatz = myMethods.formatBetrag( teilnehmer.getUmsatz() );
        double provision = myMethods.roundTwoDecimals( teilnehmer.getUmsatz() * kasse.getProvision() / 100 );
        double auszahlung = teilnehmer.getUmsatz() - provision;

        if( mBetragAufrunden )
        {
            // The commission is derived again as turnover minus the rounded payout, so commission
            // plus payout still equals the turnover. Example: turnover 20.30 at 10 percent gives
            // commission 2.03 and payout 18.27; if the rounded payout is 18.3, commission becomes
            // 2.00.
            double tmpAuszahlung = myMethods.roundOneDecimals( auszahlung );
            provision = myMethods.roundTwoDecimals( teilnehmer.getUmsatz() - tmpAuszahlung );
            auszahlung = tmpAuszahlung;
        }

        if( teilnehmer.getAnbieter_id() > 0 )
        {
            holder.tvAnbieter.setText( teilnehmer.readName( context ) + " (" + teilnehmer.getAnbieter_nr() + ")" );
        }
        else
        {
            holder.tvAnbieter.setText( "Anbieter " + teilnehmer.getAnbieter_nr() );
        }
        holder.tvAuszahlung.setText( myMethods.formatBetrag( auszahlung ) + " " + kasse.getWaehrung() );
        holder.tvVerkTeile.setText( String.valueOf( teilnehmer.getAnzahl_teile() ) );
        holder.tvUmsatz.setText( umsatz );
        holder.tvProvision.setText( myMethods.formatBetrag( provision ) );
        holder.tvWaehrung1.setText( kasse.getWaehrung() );
        holder.tvWaehrung2.setText( kasse.getWaehrung() );
        holder.tvAusgezahlt.setVisibility( View.INVISIBLE );

        // An empty paid string means not yet paid out; any other value is the date set by the icon
        // click below.
        if(teilnehmer.getAusgezahlt().equals(""))
        {
            holder.ivAusgezahlt.setImageResource(R.drawable.ausgezahlt_off);
            holder.tvAusgezahlt.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.ivAusgezahlt.setImageResource(R.drawable.ausgezahlt_on);
            holder.tvAusgezahlt.setVisibility(View.VISIBLE);
        }

        // long klick auf das item erzeugt einen Intent und ruft die KassenAbrechnungDetail Activity auf
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                Intent i = new Intent(context, KassenAbrechnungDetail.class);
                // Fallback provider built only from the participant's number, parts count and
                // turnover; it is passed on unchanged when no entry in mDaten has the same
                // provider number.
                Anbieter tmpAnbieter = new Anbieter( teilnehmer.getAnbieter_nr(), teilnehmer.getAnzahl_teile(), teilnehmer.getUmsatz() );

                for( int n = 0; n < mDaten.size(); n++ )
                {
                    if (mDaten.get(n).getAnbieter_nr() == teilnehmer.getAnbieter_nr())
                    {
                        // On a match the stored provider is loaded by id, then its number, parts
                        // and turnover are taken from the participant and its sales list from the
                        // matching mDaten entry.
                        tmpAnbieter = myMethods.dbReadEinzelAnbieter(context, teilnehmer.getAnbieter_id());

                        tmpAnbieter.setAnbieter_nr(teilnehmer.getAnbieter_nr());
                        tmpAnbieter.setVerkaeufe(mDaten.get(n).getVerkaeufe());
                        tmpAnbieter.setAnzahl_teile(teilnehmer.getAnzahl_teile());
                        tmpAnbieter.setUmsatz(teilnehmer.getUmsatz());
                        break;
                    }
                }

                i.putExtra("kasse", kasse);
                i.putExtra("anbieter", tmpAnbieter);
                context.startActivity(i);

                // Returning false leaves the long click unconsumed.
                return false;
            }
        } );

        holder.ivAusgezahlt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles between unpaid (empty string) and paid (current date from
                // myMethods.getDate()), keeping the icon and label in step with the stored value.
                if(teilnehmer.getAusgezahlt().equals(""))
                {
                    holder.ivAusgezahlt.setImageResource(R.drawable.ausgezahlt_on);
                    holder.tvAusgezahlt.setVisibility(View.VISIBLE);
                    teilnehmer.setAusgezahlt(myMethods.getDate());
                }
                else
                {
                    holder.ivAusgezahlt.setImageResource(R.drawable.ausgezahlt_off);
                    holder.tvAusgezahlt.setVisibility(View.INVISIBLE);
                    teilnehmer.setAusgezahlt("");
                }

                // Aenderungen in der DB speichen
                myMethods.dbUpdateTeilnehmer(teilnehmer, v.getContext());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the participant list, not mDaten.
        return teilnehmerArrayList.size();
    }
}
