package app.dictionary.feed;

/**
 * Removes one favorite item, with the list index and adapter position passed separately.
 */
class RemoveItemTask implements Runnable
{
	final int position;
	final int index;
	final FavoriteAdapter adapter;
	
	RemoveItemTask(FavoriteAdapter ad,int pos,int removing)
	{
		adapter=ad;
		position=pos;
		index=removing;
	}
	
	@Override
	public void run()
	{
		try
		{
			adapter.items.remove(position);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
			// A stale index is logged and skipped, so no change notices are sent for it.
			return ;
		}
		
		adapter.notifyItemRemoved(index);
		adapter.notifyItemRangeChanged(index - 1, adapter.items.size() + 1);
		
	}
}
