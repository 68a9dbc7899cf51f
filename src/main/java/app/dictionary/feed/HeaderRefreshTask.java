/*
 * Posted through the adapter's handler, calls the adapter callback's onListChanged once loadWords
 * has rebuilt the page.
 */
package app.dictionary.feed;

class HeaderRefreshTask implements Runnable
{
	final WordListAdapter adapter;

	HeaderRefreshTask(WordListAdapter adapter)
	{
	   this.adapter = adapter;
	}

	public void run()
	{
	   adapter.callback.onListChanged();
	}
}
