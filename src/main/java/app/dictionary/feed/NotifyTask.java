/*
 * Posted to the handler once the background lookup has filled meanings, and redraws every row of
 * WordListAdapter.
 */
package app.dictionary.feed;

class NotifyTask implements Runnable
{
    final WordListAdapter adapter;

    NotifyTask(WordListAdapter adp)
    {
           adapter = adp;
    }

    public void run()
    {
           adapter.notifyDataSetChanged();
    }
}
