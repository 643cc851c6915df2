package s6;

public class PromoDialogApp {

    public String name;
    public String icon;
    public String packageName;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
