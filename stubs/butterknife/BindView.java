// Stand-in for ButterKnife's BindView annotation. It only marks a field; the class's
// <Class>_ViewBinding does the binding when ButterKnife.bind runs.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
