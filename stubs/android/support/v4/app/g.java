// Stand-in for the support library's Fragment under its obfuscated name; it extends the served
// support-v4 19.1.0 Fragment and maps the lifecycle onto the obfuscated methods the fragments
// override. Each obfuscated default hands on to the served lifecycle method.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 19.1.0 attaches with the activity; the later library does so with its context.
    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    /** onAttach(Context) */
    public void a(Context context) {
        super.onAttach((Activity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        x();
    }

    /** onResume */
    public void x() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        g();
    }

    /** onDestroyView */
    public void g() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        f();
    }

    /** onDestroy */
    public void f() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        f(isVisibleToUser);
    }

    /** setUserVisibleHint */
    public void f(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getActivity */
    public final FragmentActivity m() {
        return getActivity();
    }

    /** getResources */
    public final Resources n() {
        return getResources();
    }

    /** getChildFragmentManager */
    public final FragmentManager p() {
        return getChildFragmentManager();
    }

    /** getUserVisibleHint */
    public boolean s() {
        return getUserVisibleHint();
    }

    /** isVisible */
    public final boolean t() {
        return isVisible();
    }

    /** isResumed */
    public final boolean v() {
        return isResumed();
    }
}
