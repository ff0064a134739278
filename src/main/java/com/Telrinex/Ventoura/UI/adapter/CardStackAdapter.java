/*
 * Keeps a stack of card models and wraps each card's content in frame layouts. add and pop both
 * work at the end of the list, while positions count back from that end, so position 0 is always
 * the top card. A private lock guards add, getCardModel and pop. Subclasses build the content in
 * getCardView, which getView calls with the previous content for reuse. shouldFillCardBackground
 * decides whether the content sits in a second, inner frame.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.Telrinex.Ventoura.Model.CardModel;

import java.util.ArrayList;

public abstract class CardStackAdapter extends BaseAdapter{

	private final Object lock = new Object();
	
    private final Context context;
    
    /**
     * Oldest card first and newest last; the newest card is the top of the stack.
     */
    private ArrayList<CardModel> cards;
    
    public CardStackAdapter(Context context)
    {
    	
    	this.context = context;
        cards = new ArrayList<>();
    	
    }
    
    
    public void add(CardModel cardModel) {
        synchronized (lock) {
            cards.add(cardModel);
        }
    }


    @Override
    public int getCount() {
        // Reads the size without taking the lock.
        return cards.size();
    }

    
    public CardModel getCardModel(int position) {
        synchronized (lock) {
            // Reverses the order: with cards a, b and c, position 0 gives c and position 2 gives
            // a.
            return cards.get(cards.size()-1-position);
        }
    }
    
    
    @Override
    public Object getItem(int position) {
        return getCardModel(position);
    }

    
    @Override
    public long getItemId(int position) {
        // IDs come from the model's hashCode, so two equal models, or two whose hashes collide,
        // get the same ID.
        return getItem(position).hashCode();
    }
    

    /**
     * When true, getView nests an inner frame in the outer one and puts the content in the inner
     * frame. Subclasses may return false to use a single frame.
     */
    public boolean shouldFillCardBackground() {
        return true;
    }

    
    public Context getContext() {
        return context;
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cardLayout = (FrameLayout) convertView;
        if (cardLayout == null) {
            FrameLayout baseCardLayout = new FrameLayout(context);
            if (shouldFillCardBackground()) {
                cardLayout=new FrameLayout(context);
                baseCardLayout.addView(cardLayout);
            } else {
                cardLayout = baseCardLayout;
            }
            // getCardView gets null as its reuse view here, so it must build new content.
            cardLayout.addView(getCardView(position, getCardModel(position), null, parent));
            // the outer frame is the card; the inner one already has it as its parent
            return baseCardLayout;
        } else {
            FrameLayout actualCardFrame;
            if (shouldFillCardBackground()) {
                actualCardFrame = (FrameLayout) cardLayout.getChildAt(0);
            } else {
                actualCardFrame = cardLayout;
            }
            View previousContent = actualCardFrame.getChildAt(0);
            // The subclass may hand back previousContent refilled; only a different view is
            // swapped in.
            View updatedContent = getCardView(position, getCardModel(position), previousContent, parent);
            // The content lives in the inner frame; the card handed back is the outer one, as for a
            // new card.
            if (updatedContent != previousContent) {
                actualCardFrame.removeView(previousContent);
                actualCardFrame.addView(updatedContent);
            }
            return cardLayout;
        }
    }
    
    
    protected abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);

    
    
    public CardModel pop() {
        synchronized (lock) {
            // Removes the top card, the one at position 0. On an empty stack, remove(-1) throws
            // IndexOutOfBoundsException.
            return cards.remove(cards.size() - 1);
        }
    }	
}
