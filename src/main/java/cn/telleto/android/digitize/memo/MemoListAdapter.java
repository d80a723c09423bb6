/*
 * Supplies rows for a list widget from MemoItem objects, drawing either a group header or a word
 * row with an optional marker, pronunciation chips, a familiarity icon and an expandable
 * definition. getView reads shared display state: the flags search, showPhrase, showPron and
 * isScb, and the row indexes markIndex and moreDefineIndex. The index and show setters can call
 * notifyDataSetChanged, while setSearch and setIsScb never do, so callers refresh after those. The
 * sound icons, the familiarity icon and the detail button all use the single click listener from
 * the constructor; the detail button carries the item's wid as its tag and the familiarity icon
 * carries its position. Row views are recycled through a MemoHolder kept in each view's tag.
 */
package cn.telleto.android.digitize.memo;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsidePronounce;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.BaseTextView;
import cn.telleto.android.digitize.view.FlowLayout;
import cn.telleto.android.digitize.view.FontImageView;
import cn.telleto.android.digitize.view.SymbolTextView;

import welderex.hub.AppConfig;
import welderex.hub.DeviceConfig;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class MemoListAdapter extends BaseAdapter {
	/**
	 * When true, getView hides both the mark icon and the familiarity icon.
	 */
	private boolean search;

	private Context context;

	private List<MemoItem> memoItems;

	private View.OnClickListener btnClickListener;// 列表中的button点击处理

	private boolean showPhrase;// 是否显示简要释义

	/**
	 * When false, the pronunciation layout is hidden and its chips are not rebuilt.
	 */
	private boolean showPron;

	/**
	 * True by default; it gates the familiarity-level icons and the expanded definition panel.
	 */
	private boolean isScb = true;

	/**
	 * Positions start at 0, so -1 means no row is marked.
	 */
	private int markIndex = -1;

	/**
	 * Position of the single row whose definition panel is expanded; -1 means none.
	 */
	private int moreDefineIndex = -1;

	/**
	 * Constructor 提供Context和按钮点击监听
	 */
	public MemoListAdapter(Context c, View.OnClickListener btnClickListener) {
		super();

		context = c;
		// getCount returns 0 until setMemoItems supplies a list.
		memoItems = null;
		this.btnClickListener = btnClickListener;
		showPhrase = false;
		showPron = false;
		search = false;
	}

	@Override
	public int getCount() {
		if (memoItems != null) {
			return memoItems.size();
		} else {
			return 0;
		}
	}

	/**
	 * Counts header rows strictly before the given position, stopping at the list size. For
	 * example, with [header, word, header, word] and position 3, indexes 0 to 2 are checked and
	 * the result is 2. Subtracting it from a position gives that row's index among word rows only.
	 */
	public int getHeadCountByPosition(int positon) {
		int headCount = 0;
		if (StringUtils2.isListEmpty(memoItems)) {
			return headCount;
		}

		for (int i = 0; i < positon && i < memoItems.size(); i++) {
			MemoItem item = (MemoItem) memoItems.get(i);
			if (item != null && item.isHeader()) {
				headCount++;
			}
		}
		return headCount;
	}

	@Override
	public Object getItem(int i) {
		if ((memoItems == null) || (memoItems.size() <= 0))
			return null;

		return this.memoItems.get(i);
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}

	public int getMarkIndex() {
		return markIndex;
	}

	/**
	 * Returns the live list the adapter reads, so changes to it need a refresh.
	 */
	public List<MemoItem> getMemoItems() {
		return memoItems;
	}

	public int getMoreDefineIndex() {
		return moreDefineIndex;
	}

	/**
	 * Returns null rather than an empty list when there are no items. Otherwise it collects the
	 * wids of non-header items in order, skipping null entries, so a list made only of headers
	 * gives an empty list.
	 */
	public List<String> getUwidList() {
		List<String> uwidList = null;
		if (!StringUtils2.isListEmpty(memoItems)) {
			uwidList = new ArrayList<String>();
			for (MemoItem item : memoItems) {
				if (item != null && !item.isHeader()) {
					uwidList.add(item.getWid());
				}
			}
		}
		return uwidList;
	}

	@Override
	public View getView(int i, View view1, ViewGroup viewgroup) {
		// For a position past the end, the given convertView is returned unchanged.
		if ((memoItems != null) && (i < memoItems.size())) {
			MemoItem wordItem = this.memoItems.get(i);

			View view;// 要显示的视图

			MemoHolder holder;

			// A recycled view is reused only if its id is R.id.wordItem, so a view from another
			// layout is never cast to MemoHolder; any other case inflates a fresh row and caches
			// its children.
			if (view1 != null && view1.getId() == R.id.wordItem) {

				view = view1;
				holder = (MemoHolder) view1.getTag();
			} else {
				view = View.inflate(context, R.layout.worditem, null);
				holder = new MemoHolder();
				holder.memoGroupView = view.findViewById(R.id.memoGroupView);
				holder.groupContentTV = (TextView) view
						.findViewById(R.id.groupContentTV);

				holder.wordBasicView = view.findViewById(R.id.wordBasicView);
				holder.markIV = (ImageView) view.findViewById(R.id.markIV);
				holder.familiarIV = (CategoryImageView) view
						.findViewById(R.id.familiarIV);
				holder.memoKeyView = (BaseTextView) view
						.findViewById(R.id.memoKeyView);
				holder.wordDefineTV = (BaseTextView) view
						.findViewById(R.id.wordDefineTV);
				holder.pronFlowLayout = (FlowLayout) view
						.findViewById(R.id.pron_flow_layout);

				holder.wordDefineView = view.findViewById(R.id.wordDefineView);// 释义布局
				holder.wordMoreDefineTV = (BaseTextView) view
						.findViewById(R.id.wordMoreDefineTV);// 释义布局中对应的释义TextView
				holder.lookWordDetailIV = (ImageView) view
						.findViewById(R.id.lookWordDetailIV);

				view.setTag(holder);
			}

			// Both branches set the visibility of memoGroupView and wordBasicView, because a
			// recycled view may have shown the other kind of row.
			if (wordItem.isHeader()) {
				holder.groupContentTV.setText(wordItem.getHeadContent());
				holder.memoGroupView.setVisibility(View.VISIBLE);
				holder.wordBasicView.setVisibility(View.GONE);
				holder.wordDefineView.setVisibility(View.GONE);
			} else {
				// The word goes through DigitizeTool.handlerTag and then Html.fromHtml, so markup
				// in it is rendered as styled text.
				holder.memoKeyView.setText(Html.fromHtml(DigitizeTool
						.handlerTag(wordItem.getWord())));

				// The marker shows only on the markIndex row, and never in search mode.
				if (markIndex == i && !search) {
					holder.markIV.setVisibility(View.VISIBLE);
				} else {
					holder.markIV.setVisibility(View.GONE);
				}

				if (showPron) {
					// Chips are rebuilt on every bind; clearing first keeps a recycled row from
					// showing the previous word's pronunciations.
					holder.pronFlowLayout.removeAllViews();

					if (wordItem.getInsideData() != null) {
						List<InsidePronounce> pronunciations = wordItem
								.getInsideData().getPronounceList();
						if (!StringUtils2.isListEmpty(pronunciations)) {
							holder.pronFlowLayout.setVisibility(View.VISIBLE);
							for (int rIndex = 0; rIndex < pronunciations.size(); rIndex++) {
								InsidePronounce pronunciation = pronunciations
										.get(rIndex);

								View pronItemView = View.inflate(context,
										R.layout.memo_pron_item, null);
								TextView symbolTV = (SymbolTextView) pronItemView
										.findViewById(R.id.memo_symbol);
								FontImageView memoSoundIV = (FontImageView) pronItemView
										.findViewById(R.id.wordSoundIV);

								if (!StringUtils2.isEmpty(pronunciation
										.getSymbol())) {
									String symbol = pronunciation.getSymbol();
									// A symbol that already contains / or [ is passed through
									// formatSymbol. Any other symbol is wrapped in slashes, so
									// "abc" is shown as the language name followed by /abc/.
									if (symbol.contains("/")
											|| symbol.contains("[")) {
										symbol = StringUtils2
												.formatSymbol(symbol);
										symbolTV.setText(StringUtils2
												.getLangName(pronunciation
														.getLang()) + symbol);
									} else {
										symbolTV.setText(StringUtils2
												.getLangName(pronunciation
														.getLang())
												+ "/"
												+ symbol
												+ "/");
									}

									symbolTV.setVisibility(View.VISIBLE);
								} else {
									// With no symbol, the chip shows only the language name.
									symbolTV.setText(StringUtils2
											.getLangName(pronunciation
													.getLang()));
									symbolTV.setVisibility(View.VISIBLE);
								}

								// 为读音播放图标设置数据
								memoSoundIV.setWord(wordItem.getWord());
								// The icon carries the word and every field of this pronunciation,
								// so the shared click listener receives a view holding all of
								// them.
								memoSoundIV.setSymbol(pronunciation.getSymbol());
								memoSoundIV.setScode(pronunciation.getScode());
								memoSoundIV.setLang(pronunciation.getLang());
								memoSoundIV.setVersion(pronunciation
										.getVersion());
								memoSoundIV.setAw(pronunciation.getAw());
								memoSoundIV.setUrl(pronunciation.getUrl());
								memoSoundIV
										.setOnClickListener(btnClickListener);
								holder.pronFlowLayout.addView(pronItemView);

								// lang为"5"时：scode和aw都有才显示图标,其中一个没有都不显示,
								// 其他语言：只有scode不为空显示图标
								if (pronunciation.getLang() != null
										&& pronunciation.getLang().equals("5")) {
									if (StringUtils2.isEmpty(pronunciation
											.getScode())
											|| StringUtils2.isEmpty(pronunciation
													.getAw())) {
										memoSoundIV.setVisibility(View.GONE);
									} else {
										memoSoundIV.setVisibility(View.VISIBLE);
									}
								} else {
									if (StringUtils2.isEmpty(pronunciation
											.getScode())) {
										memoSoundIV.setVisibility(View.GONE);
									} else {
										memoSoundIV.setVisibility(View.VISIBLE);
									}
								}
								// Overrides the per-language choice above, so when
								// DeviceConfig.isSoundDisabled() is false the icon is shown even without
								// scode or aw.
								memoSoundIV
										.setVisibility(DeviceConfig.isSoundDisabled() ? View.GONE
												: View.VISIBLE);

							}
						}
					}
				} else {
					// Only the container is hidden here, and any chips left from an earlier bind
					// stay inside it.
					holder.pronFlowLayout.setVisibility(View.GONE);
				}

				if (!search) {
					// Only levels 1 to 5 set an icon; any other value clears the image.
					if (isScb && !AppConfig.isLoggedIn()) {
						// When the level icons are active, a click reaches the shared listener
						// with this row's position and familiar level set on the view.
						holder.familiarIV.setOnClickListener(btnClickListener);
						holder.familiarIV.setPosition(i);
						holder.familiarIV.setLevel(wordItem.getFamiliar());
						// For example, familiar 3 selects familiar03_right, and the default of 0
						// clears the image.
						int level = wordItem.getFamiliar();
						switch (level) {
						case 1:
							holder.familiarIV
									.setImageResource(R.drawable.familiar01_right);
							break;
						case 2:
							holder.familiarIV
									.setImageResource(R.drawable.familiar02_right);
							break;
						case 3:
							holder.familiarIV
									.setImageResource(R.drawable.familiar03_right);
							break;
						case 4:
							holder.familiarIV
									.setImageResource(R.drawable.familiar04_right);
							break;
						case 5:
							holder.familiarIV
									.setImageResource(R.drawable.familiar05_right);
							break;
						default:
							holder.familiarIV.setImageDrawable(null);
							break;
						}
					} else {
						// When isScb is false or the user is logged in, a fixed arrow image
						// replaces the level icon.
						holder.familiarIV
								.setImageResource(R.drawable.image_long_arrow);
					}

					holder.familiarIV.setVisibility(View.VISIBLE);
				} else {
					holder.familiarIV.setVisibility(View.GONE);
				}

				// A null or whitespace-only explanation clears the expanded text and hides the
				// short definition.
				if (wordItem.getExplain() != null
						&& wordItem.getExplain().trim().length() > 0) {
					if (showPhrase) {
						holder.wordDefineTV
								.setText(Html.fromHtml(DigitizeTool
										.handlerTag(wordItem.getExplain())));
						holder.wordDefineTV.setVisibility(View.VISIBLE);
					} else {
						holder.wordDefineTV.setVisibility(View.GONE);
					}
					// The expanded text is filled whatever showPhrase is; only moreDefineIndex
					// decides whether its panel is visible.
					holder.wordMoreDefineTV.setText(Html.fromHtml(DigitizeTool
							.handlerTag(wordItem.getExplain())));
				} else {
					holder.wordMoreDefineTV.setText("");
					holder.wordDefineTV.setVisibility(View.GONE);
				}

				// 点击按钮查看详细
				holder.lookWordDetailIV.setOnClickListener(btnClickListener);
				// The detail button's tag is the item's wid, which the shared listener can read
				// from the clicked view.
				holder.lookWordDetailIV.setTag(wordItem.getWid());
				// 是否展开单词的详细
				if (isScb && moreDefineIndex == i) {
					// The definition panel opens only on the moreDefineIndex row and only when
					// isScb is true.
					holder.wordDefineView.setVisibility(View.VISIBLE);
				} else {
					holder.wordDefineView.setVisibility(View.GONE);
				}

				holder.memoGroupView.setVisibility(View.GONE);
				holder.wordBasicView.setVisibility(View.VISIBLE);
			}

			return view;
		} else {
			return view1;
		}
	}

	public boolean isScb() {
		return isScb;
	}

	public boolean isSearch() {
		return search;
	}

	public boolean isShowPhrase() {
		return showPhrase;
	}

	public boolean isShowPron() {
		return showPron;
	}

	public void setIsScb(boolean isScb) {
		this.isScb = isScb;
	}

	/**
	 * With refresh false the caller can batch several changes and call notifyDataSetChanged once.
	 */
	public void setMarkIndex(int index, boolean refresh) {
		markIndex = index;
		if (refresh) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the list by reference and always refreshes, so passing null empties the view.
	 */
	public void setMemoItems(List<MemoItem> wordItems) {
		this.memoItems = wordItems;
		this.notifyDataSetChanged();
	}

	public void setMoreDefineIndex(int index, boolean refresh) {
		this.moreDefineIndex = index;

		if (refresh) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Does not refresh; the new mode applies at the next notifyDataSetChanged.
	 */
	public void setSearch(boolean search) {
		this.search = search;
	}

	public void setShowPhrase(boolean showPhrase, boolean refresh) {
		this.showPhrase = showPhrase;
		if (refresh) {
			this.notifyDataSetChanged();
		}
	}

	public void setShowPron(boolean showPron, boolean refresh) {
		this.showPron = showPron;
		if (refresh) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Non-static inner class caching one row's child views; one instance is stored per inflated
	 * view through setTag.
	 */
	public class MemoHolder {
		public View memoGroupView;
		public TextView groupContentTV;
		public View wordBasicView;
		public ImageView markIV;
		public CategoryImageView familiarIV;
		public BaseTextView memoKeyView;
		public BaseTextView wordDefineTV;

		public FlowLayout pronFlowLayout;
		public View wordDefineView;
		public BaseTextView wordMoreDefineTV;
		public ImageView lookWordDetailIV;
	}

}
