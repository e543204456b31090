/*
 * Holds an integer id and twenty string fields, all set at once by the constructor, each with its
 * own getter and setter. Nothing in the class validates, trims or converts values, so null or
 * empty strings are stored and returned exactly as given. Any code can change every field through
 * its setter after construction, so the object is not fixed once built.
 */
package nortalin.example.vtl.mundi2;

public class productparam {
    /**
     * Integer key, kept apart from the twenty strings. It is set by the constructor or by SetId.
     */
    private int mid;
    /**
     * Nothing in the class gives mf1 to mf20 a meaning or type beyond String. Each one is read and
     * written only through its own getter and setter.
     */
    private String mf1;
    private String mf2;
    private String mf3;
    private String mf4;
    private String mf5;
    private String mf6;
    private String mf7;
    private String mf8;
    private String mf9;
    private String mf10;
    private String mf11;
    private String mf12;
    private String mf13;
    private String mf14;
    private String mf15;
    private String mf16;
    private String mf17;
    private String mf18;
    private String mf19;
    private String mf20;


    /**
     * Takes the values by position: argument fN goes to field mfN and id goes to mid. Callers must
     * pass them in exactly that order, because swapping two string arguments still compiles and
     * silently fills the wrong fields.
     */
    public productparam(int id, String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10,String f11, String f12, String f13, String f14, String f15, String f16, String f17, String f18, String f19, String f20){
        mid = id;
        mf1 = f1;
        mf2 = f2;
        mf3 = f3;
        mf4 = f4;
        mf5 = f5;
        mf6 = f6;
        mf7 = f7;
        mf8 = f8;
        mf9 = f9;
        mf10 = f10;
        mf11 = f11;
        mf12 = f12;
        mf13 = f13;
        mf14 = f14;
        mf15 = f15;
        mf16 = f16;
        mf17 = f17;
        mf18 = f18;
        mf19 = f19;
        mf20 = f20;
    }

    public int getId(){
        return  mid;
    }

    /**
     * Setters are spelled SetX, with a capital S, while getters are getX, so callers must use both
     * spellings as written.
     */
    public void SetId(int id){
        mid = id;
    }


    public String getF1(){
        return  mf1;
    }

    public void SetF1(String f1){
        mf1 = f1;
    }

    public String getF2(){
        return  mf2;
    }

    public void SetF2(String f2){
        mf2 = f2;
    }

    public String getF3(){
        return  mf3;
    }

    public void SetF3(String f3){
        mf3 = f3;
    }

    public String getF4(){
        return  mf4;
    }

    public void SetF4(String f4){
        mf4 = f4;
    }

    public String getF5(){
        return  mf5;
    }

    public void SetF5(String f5){
        mf5 = f5;
    }

    public String getF6(){
        return  mf6;
    }

    public void SetF6(String f6){
        mf6 = f6;
    }

    public String getF7(){
        return  mf7;
    }

    public void SetF7(String f7){
        mf7 = f7;
    }

    public String getF8(){
        return  mf8;
    }

    public void SetF8(String f8){
        mf8 = f8;
    }


    public String getF9(){
        return  mf9;
    }

    public void SetF9(String f9){
        mf9 = f9;
    }


    public String getF10(){
        return  mf10;
    }

    public void SetF10(String f10){
        mf10 = f10;
    }


    public String getF11(){
        return  mf11;
    }

    public void SetF11(String f11){
        mf11 = f11;
    }


    public String getF12(){
        return  mf12;
    }

    public void SetF12(String f12){
        mf12 = f12;
    }


    public String getF13(){
        return  mf13;
    }

    public void SetF13(String f13){
        mf13 = f13;
    }


    public String getF14(){
        return  mf14;
    }

    public void SetF14(String f14){
        mf14 = f14;
    }


    public String getF15(){
        return  mf15;
    }

    public void SetF15(String f15){
        mf15 = f15;
    }

    public String getF16(){
        return  mf16;
    }

    public void SetF16(String f16){
        mf16 = f16;
    }

    public String getF17(){
        return  mf17;
    }

    public void SetF17(String f17){
        mf17 = f17;
    }

    public String getF18(){
        return  mf18;
    }

    public void SetF18(String f18){
        mf18 = f18;
    }

    public String getF19(){
        return  mf19;
    }

    public void SetF19(String f19){
        mf19 = f19;
    }

    public String getF20(){
        return  mf20;
    }

    public void SetF20(String f20){
        mf20 = f20;
    }
}
