package verticalVideo;

/** The NFL apps' vertical video screen. */
public class VerticalVideoActivity_Impl_nfl extends VerticalVideoActivity_Impl {
}
