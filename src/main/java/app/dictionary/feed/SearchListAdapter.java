/*
 * Searches the dictionary database for a query or a word set and shows the hits as history rows
 * below a header row, with bulk favorite add and remove and several sort orders. reload and
 * searchWords start a SearchTask, whose background pass collects hits into a synchronized list.
 * onProgressUpdate and onPostExecute copy only the not-yet-copied tail of that list into items and
 * insert the matching rows one position later. Sort mode and an info flag persist in preferences,
 * and emptyCallback is told after every finished search, on a blank query and when removals empty
 * the list.
 */
package app.dictionary.feed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import holder.BaseViewHolder;
import holder.HistoryRowHolder;
import listener.ClipboardListener;
import listener.ResultsCallback;
import model.HistoryEntry;

public class SearchListAdapter extends HistoryBaseAdapter
{
	String searchQuery=null;
	String prefKey="k74";
	ClipboardListener emptyCallback=null;
	/**
	 * Created fresh on the main thread before each search and filled by Util.searchWord in the
	 * background; getResultText reads it.
	 */
	StringBuilder resultText;
	
	public SearchListAdapter(Context context,Handler handler)
	{
		super(context,handler);
		// No query is set here, so reload only calls beginLoading and starts no search.
		reload();
	}
	
	public SearchListAdapter(Context context,Handler handler,String query,List<Object> list,ClipboardListener emptyCallback)
	{
		super(context,handler,null);
		searchQuery = query;
		this.emptyCallback = emptyCallback;
		// Runs after the query and callback are stored, since reload reads both to choose between
		// searching and telling the callback.
		reload();
	}
	
	@Override
	protected void setInfoShown(boolean flag)
	{
		PreferenceHelper.putBoolean(context,prefKey, flag);
	}
	@Override
	 protected boolean isInfoShown()
	{
		// Defaults to true, so the info counts as shown until setInfoShown stores otherwise.
		return PreferenceHelper.getBoolean(context, prefKey, true);
	}
	@Override
	protected int getLayoutId()
	{
		return R.layout.history_row;
	}
	@Override
	protected String getHeaderText()
	{
		return null;
	}
	@Override
	protected void saveSortMode(int mode)
	{
		// This is the same preference key that sortBy writes and getSortMode reads, with default
		// mode 0.
		PreferenceHelper.putInt(context,"b25",mode);
	}
	@Override
	 public int getSortMode()
	{
		return PreferenceHelper.getInt(context, "b25", 0);
	}
	@Override
	protected BaseViewHolder newViewHolder(View view, View.OnClickListener clickListener,
		View.OnLongClickListener longClickListener, View.OnClickListener actionListener)
	{
		return new HistoryRowHolder(context, view, clickListener, longClickListener, actionListener);
	}
	@Override
	protected void bindItem(BaseViewHolder baseHolder, int position)
	{
		HistoryRowHolder holder = (HistoryRowHolder) baseHolder;
		HistoryEntry entry = getEntry(position);
		if (showActions)
		{
			// Row positions are stored as tags so shared click listeners can tell which row a
			// button belongs to; the speak and share buttons get the entry itself.
			holder.removeButton.setTag(position);
			holder.favoriteButton.setTag(position);
			holder.favoriteIcon.setTag(position);
			holder.speakButton.setTag(entry);
			// this button needs an activity to work with
			if (!(context instanceof Activity))
			{
				holder.shareButton.setVisibility(View.GONE);
			}
			else
			{
				holder.shareButton.setTag(entry);
			}
			holder.menuLayout.setVisibility(View.VISIBLE);
			updateItemIcons(position, entry, holder.favoriteIcon, holder.favoriteButton);
		}
		else
		{
			holder.menuLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public int getItemCount()
	{
		prepareItems();
		// Above 12 items one extra row is counted, otherwise two: 12 items give 14 rows, and 13
		// items also give 14.
		if (items.size() > 12)
		{
			return items.size() + 1;
		}
		return items.size() + 2;
	}
	@Override
	public void removeExisting(final ResultsCallback callback)
	{
		// Favorites are removed off the main thread, over a copy of the rows taken here, and the
		// adapter refresh and callback are posted back through the handler.
		final List<HistoryEntry> rows=new ArrayList<>(items);
		Thread th=new Thread(new Runnable()
								 {
									 @Override
									 public void run() {
										 final List<HistoryEntry> removed=new ArrayList<>();
										 for (HistoryEntry item : rows)
										 {
											 if (item == null) continue;
											 if (Util.isFavorite(item.getWord(), database))
											 {
												 Util.removeFavorite(item.getWord(),database);
												 removed.add(item);
												 item.setFavorite(false);
											 }
										 }
										 handler.post(new Runnable()
													{
														@Override
														public void run() {
															if (showActions) notifyDataSetChanged();
															callback.onResults(removed);
														}
													});
									 }
								 });
		th.start();
	}
	@Override
	public void addMissing(final ResultsCallback callback)
	{
		final List<HistoryEntry> rows=new ArrayList<>(items);
		Thread th=new Thread(new Runnable()
								 {
									 @Override
									 public void run() {
										 final List<HistoryEntry> added=new ArrayList<>();
										 // All inserts share one transaction, committed after the
										 // loop.
										 database.beginTransaction();
										 for (HistoryEntry item : rows)
										 {
											 if (item == null) continue;
											 if (!Util.isFavorite(item.getWord(), database))
											 {
												Util.addFavorite(item.getWord(),item.getMeaning(), database);
												added.add(item);
											}
											// Every row ends up marked favorite, but only rows
											// that were not favorites yet are inserted and
											// reported to the callback.
											item.setFavorite(true);
										}
										database.setTransactionSuccessful();
										database.endTransaction();
										handler.post(new Runnable()
												{
													@Override
													public void run() {
														// Runs on the handler's thread; the redraw happens
														// only when action buttons are shown.
														if (showActions) notifyDataSetChanged();
														callback.onResults(added);
													}
												});
										}
								 });
		th.start();
	}
	@Override
	protected void onDataLoaded() {
	}
	
	@Override
	protected void onCountsLoaded(long favoriteCount, long mcqCount)
	{
	}
	@Override
	public void refresh()
	{
		reload();
	}

	@Override
	public void removeEntry(int position)
	{
		try {
			// removeItem takes an adapter position; any exception it throws is dropped here,
			// leaving the list as it was at that point.
			removeItem(position);
		}catch (Exception ignored)
		{

		}
	}
	
	@Override
	public void removeAll()
	{
		try {
			// Clearing makes the list empty, so emptyCallback is told right after the redraw; a
			// ConcurrentModificationException is swallowed.
			items.clear();
			notifyDataSetChanged();

			if (items != null && items.size() == 0) {
				if (emptyCallback != null) emptyCallback.onListChanged();
			}
		}catch (ConcurrentModificationException ignored)
		{

		}
	}

	@Override
	public void reload()
	{
		beginLoading();
		
		// A null or whitespace-only query starts no task and tells emptyCallback directly.
		if (searchQuery == null || searchQuery.trim().isEmpty())
		{
			if (emptyCallback != null) emptyCallback.onListChanged();
		} else {
			new SearchTask().execute();
		}
	}
	
	public String getResultText()
	{
		// Null until the first search starts, since only onPreExecute creates the builder.
		if (resultText == null) return null;
		return resultText.toString();
	}
	@Override
	 public void sortBy(final int mode)
	{
		// Repeating the current mode does nothing. Any other mode is saved first, even one outside
		// 0 to 4, which then leaves the order unchanged.
		if (mode == getSortMode())
		{
			return;
		}
		
		PreferenceHelper.putInt(context,"b25",mode);
		
			if (mode == 0)
			{
				// Mode 0 restores the search order by searching again.
				reload();
			}
			else if (mode == 1)
			{
				Collections.sort(items, new Comparator<HistoryEntry>()
									 {
										 @Override
										 public int compare(HistoryEntry rhs, HistoryEntry lhs)
										 {
											 // Mode 1 sorts A to Z, ignoring case: with apple as
											 // first argument and berry as second the result is
											 // negative, so apple comes first.
											 return lhs.getWord().compareToIgnoreCase(rhs.getWord()) * -1;
										 }
									 });
				notifyDataSetChanged();
			}
			else if (mode == 2)
			{
				Collections.sort(items, new Comparator<HistoryEntry>()
									 {
										 @Override
										 public int compare(HistoryEntry rhs, HistoryEntry lhs)
										 {
											 // Mode 2 reverses that, Z to A ignoring case.
											 return lhs.getWord().compareToIgnoreCase(rhs.getWord());
										 }
									 });
				notifyDataSetChanged();
			}
			else if (mode == 3)
			{
				Collections.sort(items, new Comparator<HistoryEntry>()
									 {
										 @Override
										 public int compare(final HistoryEntry rhs, final HistoryEntry lhs)
										 {
											 // Mode 3 puts shorter words first: lengths 3 and 7
											 // give -4.
											 return rhs.getWord().length() - lhs.getWord().length();
										 }
									 });
				notifyDataSetChanged();
			}
			else if (mode == 4)
			{
				Collections.sort(items, new Comparator<HistoryEntry>()
									 {
										 @Override
										 public int compare(final HistoryEntry rhs, final HistoryEntry lhs)
										 {
											 // Mode 4 puts longer words first.
											 return lhs.getWord().length() - rhs.getWord().length();
										 }
									 });
				notifyDataSetChanged();
			}
	}
	
	
	
	void removeItem(int pos)
	{
		// pos is an adapter position; the header row makes the item index one lower, so pos 3
		// removes items[2].
		items.remove(pos - 1);
		notifyItemRemoved(pos);
		// Rows from pos onward are rebound because their positions, used as button tags, shifted
		// down by one.
		notifyItemRangeChanged(pos, items.size());
		
		if (items != null && items.size() == 0)
		{
			if (emptyCallback != null) emptyCallback.onListChanged();
		}
	}
	
	public void search(String query)
	{
		searchQuery = query;
		
		reload();
	}
	
	public void searchWords(Set<String> words)
	{
		// An empty set returns before beginLoading, so no loading state starts.
		if (words.size() == 0) return;
		
		beginLoading();
		
		new SearchTask(words).execute();
	}
	public void setEmptyCallback(ClipboardListener emptyCallback)
	{
		this.emptyCallback = emptyCallback;
	}
	
	public void setQuery(String query)
	{
		// Stores the query without searching; a later reload or refresh uses it.
		searchQuery = query;
	}
	//search task: the whole query first, then word by word
	class SearchTask extends AsyncTask<Object,Object,Object>
	{
		public SearchTask(Set<String> words)
		{
			wordSet=words;
		}
		public SearchTask()
		{
		}
		Set<String> wordSet;
		// filled by the background search while onProgressUpdate copies it
		List<HistoryEntry> results=Collections.synchronizedList(new ArrayList<HistoryEntry>());
		Map<String,HistoryEntry> resultMap=new HashMap<>();
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			String[] words;
			int maxResult=0;
			
			if (context instanceof Activity)
			{
				// Outside an Activity the limit stays 0; inside one it is the stored value plus
				// one, which is 2 when nothing is stored.
				maxResult=PreferenceHelper.getInt(context, "k78", 1) + 1;
			}
			
			// A hit on the whole query ends the search without trying its single words; a task given
			// a word set searches those words only.
			if (wordSet == null && searchQuery != null && Util.searchWord(searchQuery,maxResult, database, resultText, results, true,resultMap) != null)
			{
				publishProgress();
				return null;
			}
			
			if (wordSet == null && searchQuery != null)
			{
				// Splits on single whitespace characters, so two spaces in a row yield an empty
				// piece that the trim check below skips.
				words = searchQuery.split("\\s");
			}
			else if (wordSet != null && wordSet.size() > 0)
			{
				words = new String[wordSet.size()];
				words = wordSet.toArray(words);
			}
			else return null;
			
			if (words == null) return null;
			
			for (String word : words)
			{
				if (word == null) continue;

				word = word.trim();
				if (word.isEmpty()) continue;
				// Each word with a hit publishes progress at once, so rows appear while later
				// words are still being searched.
				if (Util.searchWord(word,maxResult, database, resultText, results, true,resultMap) != null)
				{
					publishProgress();
				}
			}
			return null;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the main thread before doInBackground, giving each search an empty result
			// text.
			resultText = new StringBuilder();
		}

		@Override
		protected void onProgressUpdate(Object... params)
		{
			try {
				synchronized (results) {
					// items.size() counts the hits already copied: with 5 results and 3 items,
					// results 3 and 4 are added.
					if (results.size() > items.size()) {
						int start = items.size();
						items.addAll(results.subList(items.size(), results.size()));
						// adapter positions are one ahead of the item index (header row)
						notifyItemRangeInserted(start + 1, items.size() - start);
					}
				}
			}catch ( Exception e)
			{
				// Any failure while copying is printed and the rows stay as they were;
				// onPostExecute copies the rest later.
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// Copies hits published after the last progress update; no lock is taken here because
			// the background work has ended.
			if (results.size() > items.size())
			{
				int start = items.size();
				items.addAll(results.subList(items.size(), results.size()));
				
				notifyItemRangeInserted(start + 1, items.size() - start);
			}
			
			results.clear();
			results = null;
			if (context instanceof Activity)
			{
				// Conversion runs only with an Activity context and at least one convert target.
				if(getConvertTargets() != null && getConvertTargets().size() > 0)
					convertItems(items,3,10);
			}
			if (emptyCallback != null)
				emptyCallback.onListChanged();

			notifyDataSetChanged();
		}
	}
}
