/*
 * Drives a two-entry wheel picker inside GuideProfileInitializeActivity for choosing between
 * PayPal and cash. The constructor finds the panel's views in the activity's layout, fills the
 * wheel, wires the click, change and scroll listeners, and starts the panel hidden. show and hide
 * switch its visibility with the activity's fade animations. Each settled wheel position updates
 * the method and description labels and the activity's paymentMethod. The done button sends the
 * chosen label to the activity and closes the panel.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.Telrinex.Ventoura.Enum.PaymentMethod;

public class PaymentSelectorPanel {

	final GuideProfileInitializeActivity activity;
	private View layout;
	TextView description;
	TextView method;
	private Button doneButton;

	public PaymentSelectorPanel(final GuideProfileInitializeActivity activity,final Context context) {
		super();
		this.activity = activity;
		layout = activity.findViewById(R.id.payment_selector_layout);
		// Index 0 is PayPal and index 1 is cash; the listeners and the done button read labels
		// from this array by the wheel's current index.
		final String[] items = new String[2];
		items[0] = activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_paypal);
		items[1] = activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_cash);

		final AbstractWheel wheel = (AbstractWheel)layout.findViewById(R.id.payment_selector);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
		adapter.setTextColor(Color.WHITE);
		wheel.setViewAdapter(adapter);
		// Selecting index 0 here does not fill the method or description labels; they change only
		// after a change or scroll event.
		wheel.setCurrentItem(0);

		description = (TextView)layout.findViewById(R.id.payment_description);
		method = (TextView)layout.findViewById(R.id.payment_method);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(AbstractWheel wheel, int itemIndex) {
				// A tap on an item scrolls the wheel to it with animation, which then fires the
				// change and scroll listeners.
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		wheel.addClickingListener(click);

		OnWheelChangedListener change = new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Changes that happen mid-scroll are ignored; onScrollingFinished applies the
				// final position once instead.
				if(scrolling == false){
					// The match is by label text: only the PayPal label maps to
					// PaymentMethod.CARD, and any other item is treated as cash.
					if(items[wheel.getCurrentItem()].equals(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_paypal))){
						method.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_paypal));
						description.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_card_payment_description));
						activity.paymentMethod = PaymentMethod.CARD;
					}else{
						method.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_cash));
						description.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_cash_payment_description));
						activity.paymentMethod = PaymentMethod.CASH;
					}

				}
			}
		};
		wheel.addChangingListener(change);

		OnWheelScrollListener scrolled = new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
				scrolling = true;
			}
			public void onScrollingFinished(AbstractWheel wheel) {
				scrolling = false;
				if(items[wheel.getCurrentItem()].equals(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_paypal))){
					method.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_paypal));
					description.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_card_payment_description));
					activity.paymentMethod = PaymentMethod.CARD;
				}else{
					method.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_payment_method_cash));
					description.setText(activity.getResources().getString(R.string.GuideProfileInitializeActivity_cash_payment_description));
					activity.paymentMethod = PaymentMethod.CASH;
				}
			}
		};
		wheel.addScrollingListener(scrolled);
		doneButton = (Button)layout.findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Slot 3 of the activity's summary gets the label text, not the index;
				// paymentMethod has already been set by the listeners.
				activity.PushSelectedItem(3, items[wheel.getCurrentItem()]);
				PaymentSelectorPanel.this.hide();
			}});
		// The panel stays hidden until show is called.
		layout.setVisibility(View.GONE);
	}
	public void hide(){
		layout.startAnimation(activity.fadeOutAnimation); 
		layout.setVisibility(View.GONE);

	}
	public void show(){
		layout.startAnimation(activity.fadeInAnimation); 
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Set while the wheel is being scrolled and read by the change listener to suppress
	 * intermediate updates.
	 */
	boolean scrolling;

	public boolean isShown() {
		return (layout.getVisibility() != View.GONE);
	}
}
