/*
 * Side menu fragment whose TextView children all share one click handler that dispatches on each
 * view's tag. The tags "site", "teleg" and "insta" open external pages, "share" opens a text share
 * chooser, and any other tag is treated as a category id for the archive screen. Top-level items
 * share the first child's right padding, and sub-items are marked by a larger padding; sub-items
 * start hidden, and tapping a top-level item works as an accordion that shows its own sub-items
 * and hides all others.
 */
package codein.psnmusic;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class sidebar extends Fragment {
    /**
     * Right padding of the first menu child; a view is a top-level item only if its padding equals
     * this value.
     */
    int pad_parent;
    ViewGroup root;
    String tags="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sidebar,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface light= Typeface.createFromAsset(getActivity().getAssets(),"iransans_light.ttf");
        View.OnClickListener go=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because the listener is only attached to TextView children, and
                // every child that gets it needs a non-null tag for the tag checks below.
                String t=((TextView)v).getText().toString();
                if(v.getTag().toString().equals("site")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://tunesite.example"));
                    startActivity(intent);
                }else if(v.getTag().toString().equals("teleg")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://t.me/example_channel"));
                    startActivity(intent);
                }else if(v.getTag().toString().equals("insta")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://instagram.com/example_channel"));
                    startActivity(intent);
                }else if(v.getTag().toString().equals("share")){
                    ShareCompat.IntentBuilder.from(getActivity())
                            .setType("text/plain")
                            .setChooserTitle("Share App")
                            .setText("Download TUNESITE App From http://free.tunesite.example/app/tunesite.apk")
                            .startChooser();
                } else{
                    // index + 1 is the view right after the tapped one, which tells whether the
                    // tapped item's group is already open.
                    int index=root.indexOfChild(v);
                    // The last child has no following view, so it always opens its archive
                    // directly.
                    if(index+1<root.getChildCount()) {
                        // Only top-level items expand; a tapped sub-item opens its archive at
                        // once.
                        if (v.getPaddingRight() == pad_parent) {
                            // an open category opens its archive, a closed one expands its sub-items
                            if (root.getChildAt(index + 1).getVisibility()==View.VISIBLE) {
                                v.getContext().startActivity(new Intent(v.getContext(), archive.class).putExtra("cat", v.getTag().toString()).putExtra("title", t));
                            } else {
                                // Collapses every group first, hiding only TextViews indented
                                // deeper than a top-level item, so only one group stays open.
                                for (int i = 0; i < root.getChildCount(); i++)
                                    if (root.getChildAt(i) instanceof TextView && root.getChildAt(i).getPaddingRight() > pad_parent)
                                            root.getChildAt(i).setVisibility(View.GONE);
                                // Shows the views after the tapped item up to the next top-level
                                // item. For example, with children [A, a1, a2, B] where A and B
                                // use pad_parent, tapping A shows a1 and a2 and stops at B. An
                                // item followed straight by another top-level item has a visible
                                // next sibling, so tapping it opens its archive.
                                for (int i = index + 1; i < root.getChildCount(); i++) if (root.getChildAt(i).getPaddingRight() != pad_parent)
                                        root.getChildAt(i).setVisibility(View.VISIBLE);
                                    else break;
                            }
                        }else  v.getContext().startActivity(new Intent(v.getContext(), archive.class).putExtra("cat", v.getTag().toString()).putExtra("title", t));
                        }else  v.getContext().startActivity(new Intent(v.getContext(), archive.class).putExtra("cat", v.getTag().toString()).putExtra("title", t));
                    }

            }
        };
        root=(ViewGroup)getView().findViewById(R.id.side_menu);
        // The first child has to be a top-level item, because its padding sets the level of every
        // other child.
        pad_parent=root.getChildAt(0).getPaddingRight();
        // sub-items are indented with a larger right padding than top-level items
        for (int i=0;i<root.getChildCount();i++)
            if(root.getChildAt(i) instanceof TextView){
                ((TextView)root.getChildAt(i)).setTypeface(light);
                root.getChildAt(i).setOnClickListener(go);
                System.out.println(root.getChildAt(i).getPaddingRight());
                // Sub-items start collapsed; their groups are opened by the click handler.
                if(root.getChildAt(i).getPaddingRight()>pad_parent)root.getChildAt(i).setVisibility(View.GONE);
            }
    }
}
