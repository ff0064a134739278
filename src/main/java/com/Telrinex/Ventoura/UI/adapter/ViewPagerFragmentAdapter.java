/*
 * Pages through a list of views, showing each one inside an AttributeFragment. The page count
 * comes from the list, and getItem creates a new, empty fragment. instantiateItem then hands the
 * fragment the view and the position for its page.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.Telrinex.Ventoura.UI.Fragment.AttributeFragment;

import java.util.List;

public class ViewPagerFragmentAdapter  extends FragmentStatePagerAdapter {
          
	/**
	 * Public and not copied, so the page count follows this list's size.
	 */
	public List<View> views;
	
    public ViewPagerFragmentAdapter(FragmentManager fragmentManager,List<View> views) {
        super(fragmentManager);
        this.views=views;
    }
    
    public View getView(int pos){
   	
    	return views.get(pos);
   	
   }

	@Override
    public Fragment getItem(int position) {
		
		return new AttributeFragment();
    
    }
  
	@Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            // The parent returns the existing fragment for the page or builds one through getItem;
            // either way, the fragment is given its view again here.
            AttributeFragment fragment = (AttributeFragment)super.instantiateItem(container, position);
            
            fragment.setCurrentView(views.get(position), position);

            return fragment;
    
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	
    	// Only delegates to FragmentStatePagerAdapter, which saves the fragment's state and
    	// removes the fragment.
    	super.destroyItem(container, position, object);
    }
}
