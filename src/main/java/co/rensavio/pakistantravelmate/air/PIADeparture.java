/*
 * Inflates the departures layout and publishes its depLayout container through a static field for
 * code outside the fragment to fill. Each onCreateView replaces the stored view with the newly
 * inflated one.
 */
package co.rensavio.pakistantravelmate.air;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import co.rensavio.pakistantravelmate.R;

public class PIADeparture extends Fragment {

    public static LinearLayout depLayout;
    public static ScrollView depScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.departure_frag, container, false);

        depLayout = rootView.findViewById(R.id.depLayout);

        return rootView;
    }
}
