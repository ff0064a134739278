/*
 * Lists countries in a ListView and answers an alphabet side index through LetterIndexer. getView
 * reuses rows through a holder in the row tag and sets the country name. getScrollPosition maps a
 * section to a letter, finds the first matching position in the list, and keeps it in
 * letterIndexes; getIndicatorForPosition maps a position back to a letter with the same scaling.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.LetterIndexer;

import java.util.List;

public class CountrySelectorAdapter extends BaseAdapter implements LetterIndexer {

    public List<Country> countries;
    private Context context;
    /**
     * A cached position per letter, with -1 meaning not yet worked out; it is filled on first
     * request and kept.
     */
    private int[] letterIndexes = new int[26];

    public CountrySelectorAdapter(Context context, List<Country> countries){
        this.context = context;
        this.countries = countries;
        for(int i=0;i<letterIndexes.length;i++) letterIndexes[i] = -1;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        CountrySelectorViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle; its holder goes into
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_country_selector_item, null);


            holder = new CountrySelectorViewHolder();

            holder.nameView = ((TextView)convertView.findViewById(R.id.tv_country_selector_item_country));



            convertView.setTag(holder);
        }else{
            holder = (CountrySelectorViewHolder) convertView.getTag();
        }




        String countryName = countries.get(position).getCountryName();
        holder.nameView.setText(countryName);

        return convertView;
    }

    @Override
    public int getScrollPosition(int sectionIndex, int totalSectionsCount) {
        // Multiply before divide: with 104 countries, section 40 gives 26*40/104 = 10, the letter
        // 'K'.
        int index = 26 * sectionIndex / countries.size() ;
        if(letterIndexes[index] == -1 ){
            char letter = (char) (65 + index);
            for(int i=0;i<countries.size();i++) {
                // Assumes names are sorted by first letter; the first name starting with the
                // letter gives its position.
                if(countries.get(i).getCountryName().charAt(0) == letter){
                    letterIndexes[index] = i;
                    break;
                }else if(countries.get(i).getCountryName().charAt(0) > letter){
                    letterIndexes[index] = i != 0 ? i - 1 : i;
                    break;
                }
            }
            // No name at or after the letter gives the last position, or 0 for an empty list.
            if(letterIndexes[index] == -1)  letterIndexes[index] = countries.size() != 0?  countries.size() - 1: countries.size();
        }
        return letterIndexes[index];
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // With 104 countries, position 52 gives 52*26/104 = 13, so 'N'.
        return ""+(char)(65+childposition*26/countries.size());
    }

}
