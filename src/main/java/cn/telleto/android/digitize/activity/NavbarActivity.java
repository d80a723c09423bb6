/*
 * Places each subclass layout inside a shared top navigation bar and offers setters for the bar's
 * parts. setContentView is overridden to call setContentWithNavbar with attach true. That call
 * inflates the bar, binds the protected view fields, hides most parts, and hosts the subclass
 * layout in the bar's main container. Subclasses then reveal parts as needed: each text setter
 * makes its view visible, and the tab and count setters also show the shared double view. The
 * fields are assigned only on that attach path, so the setters must run after setContentView.
 */
package cn.telleto.android.digitize.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.BaseEditText;
import cn.telleto.android.digitize.view.SymbolTextView;

import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

public class NavbarActivity extends BaseActivity {
	protected SymbolTextView titleTextView;
	protected TextView leftTextButton;
	protected TextView rightTextButton;
	protected TextView numRightText;
	protected TextView numRightTopText;
	protected TextView leftSelectedText;
	protected TextView rightSelectedText;
	protected View normalTopView;
	protected View titleView;
	protected View doubleView;
	protected View searchTopView;
	protected View titleBackView;
	protected BaseEditText searchEditText;
	protected ProgressBar topProgressBar;
	protected ImageView rightIcon;
	protected ImageView homeLeftIcon;
	protected ImageButton homeRightButton;

	public void setNumRightTopText(String numberText) {
		numRightTopText.setVisibility(View.VISIBLE);
		numRightTopText.setText(numberText);
	}

	public void setTitleText(String title) {
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(title);
	}
	
	/**
	 * An empty title hides the title and its back view. Otherwise the title is shown at 16sp with
	 * 7px of left padding, and the back view is hidden in both cases.
	 */
	public void updateTitle(String title){
		if (StringUtils2.isEmpty(title)){
			titleBackView.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setPadding(7, 0, 0, 0);
			titleTextView.setTextSize(16);
			titleBackView.setVisibility(View.GONE);
			titleTextView.setText(title);
		}
	}

	/**
	 * Shows the top progress bar; the progress is measured against maxValue, so a progress of 3
	 * with a max of 10 fills about a third.
	 */
	public void setProgressBar(int maxValue, int progressValue) {
		topProgressBar.setVisibility(View.VISIBLE);
		topProgressBar.setMax(maxValue);
		topProgressBar.setProgress(progressValue);
	}

	public void setProgressVisible(boolean visible){
		if (visible){
			topProgressBar.setVisibility(View.VISIBLE);
		} else {
			topProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the whole title area visible and clickable; MemoCategoryActivity finishes when it is
	 * clicked.
	 */
	public void setTitleBackClickListener(View.OnClickListener listener) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setOnClickListener(listener);
	}

	/**
	 * With attach false the layout is set directly and none of the navbar fields are bound.
	 * Otherwise the navbar is inflated with android.R.id.content serving only as the parent for
	 * layout parameters. Its fields are bound and reset to hidden, and the subclass layout is
	 * added into main_container before the combined tree becomes the window content.
	 */
	public void setContentWithNavbar(int layoutResID, boolean attach) {
		if (!attach) {
			super.setContentView(layoutResID);
			return;
		}

		ViewGroup content = findViewById(android.R.id.content);
		ViewGroup top = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_navbar, content, false);
		normalTopView = top.findViewById(R.id.normal_top_view);
		normalTopView.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtils.getColorId("main_color")));
		titleView = top.findViewById(R.id.title_view);
		titleTextView = top.findViewById(R.id.title_text_view);
		titleBackView = top.findViewById(R.id.title_view_back);
		topProgressBar = top.findViewById(R.id.normal_top_progress_bar);
		topProgressBar.setVisibility(View.GONE);
		leftTextButton = top.findViewById(R.id.left_text_btn);
		rightTextButton = top.findViewById(R.id.right_text_btn);
		numRightTopText = top.findViewById(R.id.num_right_top_text);
		doubleView = top.findViewById(R.id.double_view);
		leftSelectedText = top.findViewById(R.id.left_selected);
		rightSelectedText = top.findViewById(R.id.right_selected);
		numRightText = top.findViewById(R.id.num_right_text);

		// Starting state: only the top bar itself is visible, and every other part stays hidden
		// until a subclass setter shows it.
		normalTopView.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.GONE);
		leftTextButton.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.GONE);
		doubleView.setVisibility(View.GONE);
		leftSelectedText.setVisibility(View.GONE);
		rightSelectedText.setVisibility(View.GONE);
		numRightText.setVisibility(View.GONE);
		numRightTopText.setVisibility(View.GONE);

		searchTopView = top.findViewById(R.id.search_top_view);
		searchEditText = top.findViewById(R.id.word_detail_search_text);
		rightIcon = top.findViewById(R.id.rightImageView);
		homeLeftIcon = top.findViewById(R.id.homeLeftBtn);
		homeRightButton = top.findViewById(R.id.homeRightBtn);
		searchTopView.setVisibility(View.GONE);

		FrameLayout mainContainer = top.findViewById(R.id.main_container);
		View layoutView = getLayoutInflater().inflate(layoutResID, mainContainer, false);
		mainContainer.addView(layoutView); 
		getWindow().setContentView(top);
	}

	public boolean isLeftSelected() {
		return leftSelectedText.isSelected();
	}

	public boolean isRightSelected() {
		return rightSelectedText.isSelected();
	}

	/**
	 * Marks the left tab selected or not and recolours it: main_color when selected, base_white
	 * otherwise. Showing the tab also reveals the double view that holds it.
	 */
	public void setLeftSelected(boolean selected) {
		doubleView.setVisibility(View.VISIBLE);
		leftSelectedText.setVisibility(View.VISIBLE);
		leftSelectedText.setSelected(selected);
		if (selected) {
			leftSelectedText.setTextColor(getResources().getColor(R.color.main_color));
		} else {
			leftSelectedText.setTextColor(getResources().getColor(R.color.base_white));
		}
	}

	public void setLeftSelectedClickListener(View.OnClickListener listener) {
		leftSelectedText.setOnClickListener(listener);
	}

	public void setLeftSelectedText(String text) {
		doubleView.setVisibility(View.VISIBLE);
		leftSelectedText.setVisibility(View.VISIBLE);
		leftSelectedText.setText(text);
	}

	public void setLeftSelectedTextRes(int rid) {
		setLeftSelectedText(getString(rid));
	}

	public void setLeftText(String text) {
		leftTextButton.setVisibility(View.VISIBLE);
		leftTextButton.setText(text);
	}
	
	public void setLeftTextRes(int rid) {
		setLeftText(getString(rid));
	}
	
	public void setLeftClickListener(View.OnClickListener listener) {
		leftTextButton.setOnClickListener(listener);
	}

	/**
	 * Sends every subclass setContentView call through the navbar wrapper.
	 */
	@Override
	public void setContentView(int layoutResID) {
		setContentWithNavbar(layoutResID, true);
	}

	/**
	 * Shows the count as plain text in the double view area.
	 */
	public void setNumRightCount(int count) {
		doubleView.setVisibility(View.VISIBLE);
		numRightText.setVisibility(View.VISIBLE);
		numRightText.setText(String.valueOf(count));
	}
	
	public void setNumRightText(String text) {
		doubleView.setVisibility(View.VISIBLE);
		numRightText.setVisibility(View.VISIBLE);
		numRightText.setText(text);
	}
	
	/**
	 * Takes one of View's visibility constants directly.
	 */
	public void setNumRightVisibility(int visibility) {
		numRightText.setVisibility(visibility);
	}

	/**
	 * Mirror of setLeftSelected for the right tab, with the same colour rule.
	 */
	public void setRightSelected(boolean selected) {
		doubleView.setVisibility(View.VISIBLE);
		rightSelectedText.setVisibility(View.VISIBLE);
		rightSelectedText.setSelected(selected);
		if (selected) {
			rightSelectedText.setTextColor(getResources().getColor(R.color.main_color));
		} else {
			rightSelectedText.setTextColor(getResources().getColor(R.color.base_white));
		}
	}

	public void setRightSelectedClickListener(View.OnClickListener listener) {
		rightSelectedText.setOnClickListener(listener);
	}

	public void setRightSelectedText(String text) {
		doubleView.setVisibility(View.VISIBLE);
		rightSelectedText.setVisibility(View.VISIBLE);
		rightSelectedText.setText(text);
	}

	public void setRightSelectedTextRes(int rid) {
		setRightSelectedText(getString(rid));
	}

	public void setRightText(String text) {
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setText(text);
	}
	
	public void setRightTextRes(int rid) {
		setRightText(getString(rid));
	}
	
	public void setRightClickListener(View.OnClickListener listener) {
		rightTextButton.setOnClickListener(listener);
	}

	public void setRightVisible(Boolean isVisible){
		rightTextButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setSearchEditorActionListener(TextView.OnEditorActionListener listener) {
		searchEditText.setOnEditorActionListener(listener);
	}

	public void setTitleRes(int rid) {
		setTitleText(getString(rid));
	}
}
