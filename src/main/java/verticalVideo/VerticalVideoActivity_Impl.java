package verticalVideo;

import com.belravel.nba.mobile.util.ParametersActivity;

/** The vertical video screen: shows the parameters it was opened with. */
public class VerticalVideoActivity_Impl extends ParametersActivity {
}
