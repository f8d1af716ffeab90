/*
 * Binds a list of strings to a RecyclerView. Each row inflates item_timing and shows the string at
 * its position in that row's tvTiming text view.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvoto.lacakresijne.R;

import java.util.ArrayList;

/**
 * Shows the time slots of the bottom sheet, one TextView each.
 */
public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.TimingViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, not copied, so getItemCount and binding read the caller's
     * list as it stands at that moment.
     */
    private final ArrayList<String> timings;

    public TimingAdapter(Context context, ArrayList<String> timings) {
        this.context = context;
        this.timings = timings;
    }

    @Override
    public TimingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_timing, parent, false);
        return new TimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimingViewHolder holder, int position) {
        holder.timingText.setText(timings.get(position));
    }

    @Override
    public int getItemCount() {
        return timings.size();
    }

    static class TimingViewHolder extends RecyclerView.ViewHolder {
        TextView timingText;

        TimingViewHolder(View itemView) {
            super(itemView);
            timingText = (TextView) itemView.findViewById(R.id.tvTiming);
        }
    }
}
