/*
 * Runnable that removes one FavoriteAdapter item and announces it; an out-of-range listIndex
 * prints the exception and leaves the list and views untouched.
 */
package app.dictionary.feed;

class RemoveItemTask implements Runnable
{
	final int listIndex;
	final int adapterPosition;
	final FavoriteAdapter adapter;
	
	RemoveItemTask(FavoriteAdapter adapter,int listIndex,int adapterPosition)
	{
		this.adapter=adapter;
		this.listIndex=listIndex;
		this.adapterPosition=adapterPosition;
	}
	
	@Override
	public void run()
	{
		try
		{
			adapter.items.remove(listIndex);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
			return ;
		}
		
		adapter.notifyItemRemoved(adapterPosition);
		// Rebinds from the row before the removed one: with adapterPosition 5 and 9 items left,
		// rows 4 through 13 are refreshed.
		adapter.notifyItemRangeChanged(adapterPosition - 1, adapter.items.size() + 1);
		
	}
}
