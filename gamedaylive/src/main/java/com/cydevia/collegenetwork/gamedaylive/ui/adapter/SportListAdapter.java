/*
 * Binds a list of sports to menu rows that each show a sport's name. Tapping the name posts a
 * SportSelectedEvent for that sport on the injected Otto bus, leaving the response to bus
 * subscribers. setSports swaps the list reference and refreshes the rows.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.ui.event.SportSelectedEvent;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class SportListAdapter extends BaseAdapter
{
    private final LayoutInflater m_layoutInflater;
    private List<Sport> m_sports;

    @Inject Bus m_bus;

    public SportListAdapter(Context context, List<Sport> sports)
    {
        super();
        // Fills m_bus from the application's object graph; the row click handlers depend on it.
        GameDayLiveApplication.get(context).inject(this);
        m_sports = sports;
        m_layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<Sport> getSports() {
        return m_sports;
    }

    @Override
    public int getCount()
    {
        // Assumes a non-null list; a null list from the constructor or setSports fails here.
        return m_sports.size();
    }

    @Override
    public Object getItem(int position)
    {
        return m_sports.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        if (view == null)
        {
            view = m_layoutInflater.inflate(R.layout.menu_sport_row, parent, false);
        }

        TextView sportText = (TextView)view.findViewById(R.id.txt_sport);

        final Sport sport = m_sports.get(position);
        sportText.setText(sport.name);

        // The row's tag is its Sport, reset on each bind because rows are recycled.
        view.setTag(getItem(position));

        // The listener sits on the text view, not the whole row, and is replaced on each bind, so
        // a recycled row posts its new sport.
        sportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                m_bus.post(new SportSelectedEvent(sport));
            }
        });

        return view;
    }

    public void setSports(List<Sport> sports) {
        // Keeps the caller's list reference and then refreshes the rows.
        m_sports = sports;
        notifyDataSetChanged();
    }

}
