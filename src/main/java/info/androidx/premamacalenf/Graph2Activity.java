package info.androidx.premamacalenf;

/**
 * FuncApp.mIsNewGraphのときにGraphActivityの代わりに開くグラフ画面。
 * 呼び出し側が渡すものはGraphActivityと同じで、違いを示すものがないので同じ画面。
 */
public class Graph2Activity extends GraphActivity {
}
