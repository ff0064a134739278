/*
 * A RelativeLayout that combines a message field with an emoticon panel; after inflation it finds
 * its child views, builds one seven-column GridView page per emoticon group from
 * ExpressionHelper's faceGroups, and pads the pager with a blank page at each end. A row of dot
 * indicators has one dot per pager page. The pager listener bounces off the blank pages and keeps
 * currentPage equal to position minus one, so that onItemClick can index faceAdapters. The
 * chooseVisible and inputFocused flags are shared between the face button and the field's touch
 * handler, so the panel and the soft keyboard are not shown together. onFinishInflate must assign
 * emoticonGroups before init runs, because initFaceGrids reads it.
 */
package com.Telrinex.Ventoura.UI.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Telrinex.Ventoura.Entity.EmoticonFace;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.EmoticonAdapter;
import com.Telrinex.Ventoura.UI.adapter.PlainViewPagerAdapter;
import com.Telrinex.Ventoura.Util.ExpressionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表情输入框
 */
@SuppressWarnings("deprecation")
public class ConversationEmoticonEditTextLayout extends RelativeLayout
		implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * Kept because init builds views and looks up the input method service after construction.
	 */
	private Context context;
	private EditText messageField;
	private Button sendButton;
	// 表情布局
	private View faceChooseLayout;
	// 点击表情按钮
	private ImageButton faceSelectButton;
	private LinearLayout pageSelectionLayout;

	ViewPager viewPager;
	private List<View> pageViews;
	List<ImageView> pageIndicators;
	/**
	 * Index into faceAdapters, not a pager position: pager page 1 is group 0 because page 0 is
	 * blank.
	 */
	int currentPage = 0;
	/** 是否显示表情 */
	private boolean chooseVisible = false;
	/** 是否获得了焦点 */
	private boolean inputFocused = false;
	/**
	 * Called in onItemClick before a face is inserted; while it is null, no callback is made.
	 */
	private OnCorpusSelectedListener corpusListener;

	private SpannableString faceString;
	private List<EmoticonAdapter> faceAdapters;
	/**
	 * Face image size derived from the field's text size, e.g. 32px text gives (int)(32 * 5 / 4) =
	 * 40.
	 */
	private int faceSize;
	/**
	 * Each inner list becomes one grid page, in list order.
	 */
	public List<List<EmoticonFace>> emoticonGroups;

	public ConversationEmoticonEditTextLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ConversationEmoticonEditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ConversationEmoticonEditTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}


	/**
	 * 初始化控件
	 */
	private void init() {
		Log.i("com.Telrinex.Ventoura.UI.Layout.ConversationEmoticonEditTextLayout", "onCreate");
		// Order matters: the indicators need pageSelectionLayout and pageViews, and the pager
		// needs viewPager, pageViews and pageIndicators.
		findViews();
		initFaceGrids();
		initPageIndicators();
		initPager();
	}

	private void initPager() {
		PlainViewPagerAdapter vPagerAdapter = new PlainViewPagerAdapter(pageViews);
		viewPager.setAdapter(vPagerAdapter);

		// 设置当前显示的页面为第二页
		viewPager.setCurrentItem(1);
		// Set directly because pager page 1 maps to group 0; the listener's position - 1 rule
		// gives the same value later.
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: with 3 groups there are 5 pages; selecting page 4 (blank) bounces to
				// page 3 and marks dot 3, and selecting page 0 bounces to page 1.
				currentPage = position - 1;
				drawPoint(position);
				//滑动到位置0或者位置size-1时
				if (position == pageIndicators.size() - 1 || position == 0) {
					//滑动到位置0，跳转到位置1
					if (position == 0) {
						viewPager.setCurrentItem(position + 1);
						ImageView view = pageIndicators.get(1);
						view.setBackgroundResource(R.drawable.conversation_emoticon_page_selected);
					}
					else//滑动到位置size-1，跳转到位置size-2
					{
						viewPager.setCurrentItem(position - 1);
						ImageView view = pageIndicators.get(position - 1);
						view.setBackgroundResource(R.drawable.conversation_emoticon_page_selected);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

	}

	/**
	 * 初始化点的状态
	 */
	private void initPageIndicators() {
		// One dot per pager page, blank pages included, so dot indices match pager positions.
		pageIndicators = new ArrayList<>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView pointImage = new ImageView(context);
			pointImage.setBackgroundResource(R.drawable.conversation_emoticon_page_not_selected);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Layout param values are in pixels, giving 8x8 dots spaced 20px apart.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			pageSelectionLayout.addView(pointImage, layoutParams);
			// Dots for the two blank pages are GONE, so only real groups show a dot.
			if (i == 0 || i == pageViews.size() - 1) {
				pointImage.setVisibility(View.GONE);
			}
			if (i == 1) {
				pointImage.setBackgroundResource(R.drawable.conversation_emoticon_page_selected);
			}
			pageIndicators.add(pointImage);
		}
	}

	private void initFaceGrids() {
		pageViews = new ArrayList<>();

		//左边添加一个空白页
		{
			// Gives a swipe past the first group somewhere to land before the listener bounces
			// back.
			View nullView = new View(context);
			// 设置透明背景
			nullView.setBackgroundColor(0x00000000);
			pageViews.add(nullView);
		}

		faceAdapters = new ArrayList<>();
		// Each grid uses this layout as its item click listener, so onItemClick relies on
		// currentPage to pick the right adapter.
		for (int i = 0; i < emoticonGroups.size(); i++) {
			GridView view = new GridView(context);
			EmoticonAdapter adapter = new EmoticonAdapter(context, emoticonGroups.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(0x00000000);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(0x00000000));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER_VERTICAL);

			pageViews.add(view);
		}

		//右边添加一个空白页
		{
			View nullView = new View(context);
			// 设置透明背景
			nullView.setBackgroundColor(0x00000000);
			pageViews.add(nullView);
		}

	}

	/**
	 * 找到关键的view
	 */
	private void findViews() {
		// Each id must exist among the inflated children; a missing one yields null and the
		// listener calls below throw.
		messageField = (EditText) findViewById(R.id.conversation_edittext_message_content_field);
		sendButton = (Button) findViewById(R.id.button_conversatioon_send_message);
		faceSelectButton = (ImageButton) findViewById(R.id.chat_face_select_ib);
		viewPager = (ViewPager) findViewById(R.id.vp_chatface_choose);
		pageSelectionLayout = (LinearLayout) findViewById(R.id.layout_chatface_page_selection);
		faceChooseLayout = findViewById(R.id.layout_chatface_choose);

		// A touch listener is used, so a tap can hide the panel and show the keyboard; onTouch
		// returns false so the field still handles the tap.
		messageField.setOnTouchListener(this);
		sendButton.setOnClickListener(this);
		faceSelectButton.setOnClickListener(this);
	}


	private void toggleFacePanel()
	{
		//表情布局已隐藏时，同步显示状态
		if (faceChooseLayout.getVisibility() == View.GONE){
			chooseVisible = false;
		}


		//已经获得焦点
		if (inputFocused) {
			//强制隐藏Android 输入法窗口
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					messageField.getWindowToken(), 0);
			// When the keyboard was up, the button only hides it and opens the panel; it never
			// closes the panel in this branch.
			inputFocused = false;
			//如果表情布局没有显示，则显示
			if (!chooseVisible) {

				faceChooseLayout.setVisibility(View.VISIBLE);
				chooseVisible = true;

			}
		} else {
			//如果表情布局没有显示。则显示
			if (!chooseVisible) {

				faceChooseLayout.setVisibility(View.VISIBLE);
				chooseVisible = true;

			} else {
				faceChooseLayout.setVisibility(View.GONE);
				chooseVisible = false;

			}

		}
	}


	/**
	 * 画小点
	 * @param position 当前页的位置
	 */
	public void drawPoint(int position) {
		// Starts at 1, so dot 0 is never changed; it stays GONE anyway.
		for (int i = 1; i < pageIndicators.size(); i++) {
			if (position == i) {
				pageIndicators.get(i).setBackgroundResource(R.drawable.conversation_emoticon_page_selected);
			} else {
				pageIndicators.get(i).setBackgroundResource(R.drawable.conversation_emoticon_page_not_selected);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 发送按钮：显示输入内容
			case R.id.button_conversatioon_send_message:
				// Send only shows the field text in a Toast; the field is not cleared.
				Toast.makeText(context, messageField.getText().toString(), Toast.LENGTH_SHORT).show();
				break;
			case R.id.chat_face_select_ib:
				toggleFacePanel();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Must precede init, because initFaceGrids iterates emoticonGroups.
		emoticonGroups = ExpressionHelper.getInstance().faceGroups;
		init();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Uses the grid position within the adapter of the current page; it is correct only while
		// currentPage matches the page that was tapped.
		EmoticonFace minusFace = (EmoticonFace) faceAdapters.get(currentPage).getItem(position);

		// Only the bracketed-face delete returns early; the single-character delete falls through
		// to the description check below.
		if (minusFace.getFaceImageResId() == R.drawable.conversation_emoticon_delete_icon) {
			int selection = messageField.getSelectionStart();// 获取光标的位置
			String text = messageField.getText().toString();
			if (selection > 0) {
				// This equals "]" when the char before the cursor is ']'. For "ab[smile]cd" with the
				// cursor at 9, the "[" before it is at 2 and delete(2, 9) leaves "abcd". Otherwise
				// one char is removed.
				String text2 = text.substring(selection - 1, selection);// 这里是获取的删除之前的内容
				//只要当前内容最后是]，那么就进行这里的删除
				if ("]".equals(text2)) {
					// Searches backward from the ']' for the nearest '['; if there is none, start
					// is -1 and one character is deleted instead.
					int start = text.lastIndexOf("[", selection - 1);// 获取最后一个表情的位置
					int end = selection;// 结束位置其实就是选择的位置
					if (start >= 0) {
						messageField.getText().delete(start, end);// 删除最后的一个表情
						//删除之后退出此方法
						return;
					}
				}
				//如果不是的话，那么删除最后一位就可以了
				messageField.getText().delete(selection - 1, selection);
			}
		}


		// A face with an empty description inserts nothing.
		if (!TextUtils.isEmpty(minusFace.getFaceImageDescription())) {

			if (corpusListener != null) {
				corpusListener.onCorpusSelected(minusFace);
			}

			//文本字体大小
			faceSize = (int) (messageField.getTextSize() * 5.0f / 4);

			int iconPosition = messageField.getSelectionStart();
			Editable editable = messageField.getText();

			//光标在文本最后
			if (iconPosition == editable.toString().length()) {
				faceString = ExpressionHelper.getInstance().addFace(
						messageField.getContext(),
						minusFace.getFaceImageResId(),
						minusFace.getFaceImageDescription(),
						faceSize);
				messageField.append(faceString);
			}
			else//如果光标不在文本最后
			{
				// Inserts the raw description, re-renders all text through getExpressionString,
				// then restores the cursor, which setText resets: cursor 2 plus "[smile]" (length
				// 7) gives 9.
				int icon_position = messageField.getSelectionStart() + minusFace.getFaceImageDescription().length();
				editable.insert(iconPosition, minusFace.getFaceImageDescription());
				String temp = messageField.getText().toString();
				faceString = ExpressionHelper.getInstance().getExpressionString(
						context, temp, faceSize);
				messageField.setText(faceString);
				messageField.setSelection(icon_position);
			}
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//如果触摸了输入框
		if (R.id.conversation_edittext_message_content_field == v.getId()) {

			// Recorded so that the next face-button press hides the keyboard before showing the
			// panel.
			inputFocused = true;
			//如果表情栏是显示的
			if (chooseVisible) {
				faceChooseLayout.setVisibility(View.GONE);
				chooseVisible = false;
			}

			//显示键盘
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v,
					InputMethodManager.SHOW_IMPLICIT);
		}
		// Not consumed, so the EditText still places the cursor and takes focus.
		return false;
	}
}
