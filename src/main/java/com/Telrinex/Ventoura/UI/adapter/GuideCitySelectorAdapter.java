/*
 * Lists cities for a city picker whose label rules depend on the user role, and answers an
 * alphabet side index through LetterIndexer. getView reuses rows through a holder kept in the tag,
 * sets the divider alpha and the city name, and sets the local label's visibility from the role
 * and whether the city is a guide city. getScrollPosition maps a section to a letter and keeps the
 * first matching position in letterIndexes; getIndicatorForPosition maps a position back to a
 * letter with the same scaling.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.LetterIndexer;

import java.util.List;

public class GuideCitySelectorAdapter extends BaseAdapter implements LetterIndexer {

    public List<City> cities;
    private Context context;
    /**
     * Fixed when the adapter is built; it decides label visibility for every row.
     */
    private UserRole userRole;
    /**
     * One cached position per letter, -1 until it is first requested.
     */
    private int[] letterIndexes = new int[26];

    public GuideCitySelectorAdapter(Context context, List<City> cities, UserRole userRole){
        this.context = context;
        this.cities = cities;
        this.userRole = userRole;
        for(int i=0;i<letterIndexes.length;i++) letterIndexes[i] = -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        GuideCitySelectorViewHolder holder = null;
        if (convertView == null) {
            // This layout is also used by GuideCountrySelectorAdapter; here the city and label
            // views are looked up once per new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_guide_init_city_selector_item, null);


            holder = new GuideCitySelectorViewHolder();

            holder.titleView =  (TextView)convertView.findViewById(R.id.tv_city_selector_item_city);
            holder.localLabelView = (TextView)convertView.findViewById(R.id.guide_ini_city_selector_local_city_label_tv);

            convertView.setTag(holder);
        }else{
            holder = (GuideCitySelectorViewHolder) convertView.getTag();
        }
        // Runs on every bind, whether the row is new or recycled.
        convertView.findViewById(R.id.item_divider).setAlpha(130);
        City city = cities.get(position);
        if(city!=null){
            holder.titleView.setText(city.getCityName());
            // Guides never see the local label. Other roles see it on guide cities only, also on a
            // recycled row.
            if(userRole== UserRole.GUIDE){
                holder.localLabelView.setVisibility(View.GONE);
            }
            else{
                if(city.isGuideCity()){
                    holder.localLabelView.setVisibility(View.VISIBLE);
                }
                else{
                    holder.localLabelView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getScrollPosition(int sectionIndex, int totalSectionsCount) {
        // With 78 cities, section 30 gives 26*30/78 = 10, so 'K'.
        int index = 26 * sectionIndex / cities.size() ;
        if(letterIndexes[index] == -1 ){
            char letter = (char) (65 + index);
            for(int i=0;i<cities.size();i++) {
                // The list must be sorted by first letter for the scan to stop in the right place.
                if(cities.get(i).getCityName().charAt(0) == letter){
                    letterIndexes[index] = i;
                    break;
                }else if(cities.get(i).getCityName().charAt(0) > letter){
                    letterIndexes[index] = i != 0 ? i - 1 : i;
                    break;
                }
            }
            // No name at or after the letter gives the last position, or 0 for an empty list.
            if(letterIndexes[index] == -1)  letterIndexes[index] = cities.size() != 0?  cities.size() - 1: cities.size();
        }
        return letterIndexes[index];
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // With 78 cities, position 39 gives 39*26/78 = 13, so 'N'.
        return ""+(char)(65+childposition*26/cities.size());
    }

}
