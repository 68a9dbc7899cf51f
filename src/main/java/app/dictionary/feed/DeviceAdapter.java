/*
 * Keeps a list of device records for a RecyclerView, newest first, and shows each device's name
 * with its history, favorite and log-view counts. Callers check containsDevice, then call
 * addDevice or updateDevice. Updates stamp lastSeen with the current time, and removeExpired later
 * prunes records whose stamp has gone stale. Lookups rely on DeviceRecord equality through
 * contains and indexOf.
 */
package app.dictionary.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import java.util.ArrayList;
import java.util.List;

import model.DeviceRecord;

public class DeviceAdapter extends RecyclerView.Adapter {

  private List<DeviceRecord> devices = new ArrayList<>();

  public DeviceAdapter(Context context) {}

  public void addDevice(DeviceRecord item) {
    // Inserting at index 0 puts the newest device at the top, so only position 0 needs an insert
    // notification.
    devices.add(0, item);
    notifyItemInserted(0);
  }

  public boolean containsDevice(DeviceRecord item) {
    return devices.contains(item);
  }

  public void updateDevice(DeviceRecord item) {
    // The item must already be in the list, because if indexOf returns -1 the get calls below
    // throw.
    var index = devices.indexOf(item);
    // The stored record is changed in place. Its lastSeen comes from the clock, not from the
    // incoming item, while the three counts are copied from the incoming item.
    devices.get(index).setLastSeen(System.currentTimeMillis());
    devices.get(index).setLogViewCount(item.getLogViewCount());
    devices.get(index).setHistoryCount(item.getHistoryCount());
    devices.get(index).setFavoriteCount(item.getFavoriteCount());
    notifyItemChanged(index);
  }

  // Drops devices that have not been updated within the last 10 seconds.
  public void removeExpired() {
    var iterator = devices.iterator();
    while (iterator.hasNext()) {
      // The test is strictly greater, so a record last seen exactly 10000 ms ago stays and one
      // seen 10001 ms ago is dropped.
      if (System.currentTimeMillis() - iterator.next().getLastSeen() > 10000L) {
        iterator.remove();
      }
    }
    // A full refresh follows every pass, even when nothing was removed.
    notifyDataSetChanged();
  }

  public void removeDevice(DeviceRecord item) {
    var index = devices.indexOf(item);
    devices.remove(item);
    notifyItemRemoved(index);
  }

  public DeviceRecord getDevice(int index) {
    return devices.get(index);
  }

  @Override public int getItemCount() {
    return devices.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
    var item = devices.get(position);
    holder.deviceName.setText( item.getName() );
    holder.descriptionText.setText( "History: " +
        item.getHistoryCount() + ", Favorite: " + item.getFavoriteCount() + ", Log View: " + item.getLogViewCount());
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    var v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, parent, false);
    return new DeviceViewHolder(v);
  }

  public class DeviceViewHolder extends RecyclerView.ViewHolder {

    public TextView deviceName, descriptionText;

    public DeviceViewHolder(View v) {
      super(v);
      deviceName = v.findViewById(R.id.device);
      descriptionText = v.findViewById(R.id.description);
    }
  }
}
