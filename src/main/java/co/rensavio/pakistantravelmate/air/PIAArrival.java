/*
 * Inflates the arrivals layout and stores its arrLayout container in a static field, so code
 * outside the fragment can add views to it. The field holds the view from the latest onCreateView
 * call.
 */
package co.rensavio.pakistantravelmate.air;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.rensavio.pakistantravelmate.R;

public class PIAArrival extends Fragment{

    public static LinearLayout arrLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.arrival_frag, container, false);

        arrLayout = rootView.findViewById(R.id.arrLayout);

        return rootView;
    }

}
