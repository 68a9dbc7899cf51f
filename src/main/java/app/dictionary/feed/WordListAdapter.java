/*
 * Shows one page of up to 50 words from WordData.rows under a fixed header row at position 0.
 * loadWords rebuilds the page on the calling thread and posts HeaderRefreshTask through the
 * handler. A worker thread then looks up meanings and details in the database and posts
 * NotifyTask, so the rows redraw once all are filled. Adapter positions are one ahead of list
 * indexes, which onBindViewHolder and getItemAt both correct for.
 */
package app.dictionary.feed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.utility.WordData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import data.Database;
import listener.ClipboardListener;
import model.HistoryEntry;
import model.WordEntry;

public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	List<HistoryEntry> words;
	Context context;
	Handler handler;
	ClipboardListener callback;
	Database dataSource;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	
	public WordListAdapter(final Context context, Handler handler, final Database db, final ClipboardListener callback, final AutoCompleteTextView atv,
		final ListDataProvider p)
	{
		// Setup failures are printed and leave the adapter with whatever fields were set before
		// the exception.
		try
		{
			this.context = context;
			this.handler = handler;
			this.callback = callback;

			LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dataSource = db;
			AtomicBoolean isTabChanged = new AtomicBoolean(false);
			words = new ArrayList<>();
			AppSettings settings = AppSettings.getInstance(this.context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@NonNull
	@Override
	 public RecyclerView.ViewHolder onCreateViewHolder(
		@NonNull final ViewGroup parent, int viewType)
	{
		if (viewType == 1)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gre_word, parent, false);
			return new WordHolder(view, clickListener, longClickListener);
		}
		else if (viewType == 0)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_placeholder, parent, false);
			return new HeaderHolder(view);
		}

		// getItemViewType only produces types 0 and 1, so any other value ends here.
		throw new RuntimeException(
			"there is no type that matches the type " + viewType + " + make sure your using types correctly");
	}
	
	@Override
	 public int getItemViewType(int position)
	{
		boolean isHeader = position == 0;
		return isHeader ? 0 : 1;
	}
	
	@Override
	 public int getItemCount()
	{
		// The header row is counted even when no page is loaded, so an empty adapter still has one
		// row.
		return 1 + words.size();
	}
	
	@Override
	 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof WordHolder)
		{
			WordHolder viewHolder = (WordHolder) holder;
			// the first row is the header
			position--;

			WordEntry word = (WordEntry) words.get(position);
			// The tag holds the list index, not the adapter position.
			viewHolder.itemView.setTag(position);

			if (word != null)
			{
				viewHolder.word.setText(word.getWord());
				viewHolder.engMeaning.setText(word.getEnglishMeaning());
				viewHolder.meaning.setText(word.getMeaning());
				viewHolder.details.setText(word.getDetails());
			}
		}
		else if (holder instanceof HeaderHolder)
		{
		}

	}
	public void loadWords(int page)
	{
		if (words != null) words.clear();

		// Page n covers rows n*50 through n*50+49, so page 2 covers 100 to 149; the loop stops
		// early at the end of WordData.rows.
		for (int i = page * 50; i < page * 50 + 50; i++)
		{
			if (i >= WordData.rows.length) break;

			String word = WordData.rows[i][0];

			WordEntry entry = new WordEntry(word);
			// the first column that is not a number holds the text
			for (int j = 1; j < 5; j++)
			{
				try
				{
					// A column that parses as an integer is skipped; if columns 1 to 4 all parse,
					// no English meaning is set.
					int n = Integer.parseInt(WordData.rows[i][j]);
				}
				catch (NumberFormatException e)
				{
					entry.setEnglishMeaning(WordData.rows[i][j]);
					break;
				}
			}
			words.add(entry);
		}

		// Posted after the page is built, so the callback runs on the handler's thread with the
		// new words already in place.
		handler.post(new HeaderRefreshTask(this));
		// the worker goes over this page's entries, which a later page change does not touch
		final List<HistoryEntry> pageWords = new ArrayList<>(words);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				for (int i = 0; i < pageWords.size(); ++i)
				{
					WordEntry word = (WordEntry) pageWords.get(i);
					if (word == null) return;

					String detail = Util.findMeaning(word.getWord(), dataSource);
					if (detail != null)
					{
						// Entries are shared with words, so these setters change the shown rows;
						// the adapter is told only once, after the loop.
						word.setMeaning(detail);
					}

					detail = Util.findDetails(word.getWord(), dataSource);
					if (detail != null)
					{
						word.setDetails(detail);
					}
				}

				handler.post(new NotifyTask(WordListAdapter.this));
			}
		}).start();
	}
	
	public HistoryEntry getItemAt(int pos)
	{
		// Takes an adapter position, so pos 1 returns the first word.
		return words.get(pos - 1);
	}

	public void setClickListener(View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public void setLongClickListener(View.OnLongClickListener longClickListener)
	{
		this.longClickListener = longClickListener;
	}

	static class WordHolder extends RecyclerView.ViewHolder
	{
		TextView word, meaning, details, engMeaning;
		
		WordHolder(View view, View.OnClickListener clickListener, View.OnLongClickListener longClickListener)
		{
			super(view);

			// Listeners are attached once, when the holder is created, so listeners set later
			// reach only holders created afterwards.
			view.setOnClickListener(clickListener);
			view.setOnLongClickListener(longClickListener);

			word = (TextView) view.findViewById(R.id.word);
			engMeaning = (TextView) view.findViewById(R.id.eng_meaning);
			meaning = (TextView) view.findViewById(R.id.meaning);
			details = (TextView) view.findViewById(R.id.details);
		}
	}
	
	static class HeaderHolder extends RecyclerView.ViewHolder
	{
		public HeaderHolder(final View itemView)
		{
			super(itemView);
		}
	}
}
