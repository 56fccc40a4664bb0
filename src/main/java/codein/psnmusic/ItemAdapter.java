package codein.psnmusic;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for the vertical post lists: SP_Adapter with its own row layout.
 */
public class ItemAdapter extends SP_Adapter {

    public ItemAdapter(Activity m, List<Post> i) {
        super(m, i);
    }

    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int i) {
        return new myviewholder(act.getLayoutInflater().inflate(R.layout.item, parent, false));
    }
}
