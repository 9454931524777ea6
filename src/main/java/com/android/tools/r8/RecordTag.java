/*
 * Groups unrelated static helpers that each wrap one short call sequence: building class-keyed
 * option maps and field descriptors, summing sizes, chaining query conditions, dispatching a named
 * member call, setting up views, layout parameters and image requests, building strings and spans,
 * and reading buffer offsets. No fields exist, so no state is shared and the methods can be called
 * in any order. Several helpers only check arguments for null by calling getClass, which throws
 * NullPointerException on null.
 */
package com.android.tools.r8;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt$$ExternalSyntheticLambda0;

import com.renvinia.android.edit.UtilKt;
import com.renvinia.android.sorting.SortSettings;
import com.renvinia.android.util.InitialPadding;
import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzak;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzas;
import com.google.android.gms.internal.measurement.zzaw;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzlk;
import com.google.android.gms.internal.mlkit_vision_barcode.zzez;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfe;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdk;
import com.google.android.gms.internal.mlkit_vision_common.zzad;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.play_billing.zzem;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.sessions.FirebaseSessions$1$$ExternalSyntheticLambda0;
import com.google.zxing.BinaryBitmap;
import com.j256.ormlite.stmt.Where;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.ximpleware.FastLongBuffer;
import com.ximpleware.xpath.FuncName;
import com.ximpleware.xpath.Yylex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer$$ExternalSyntheticBUOutline0;

import org.apache.commons.collections4.comparators.ComparatorChain;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly.
 */
public abstract class RecordTag {
  /**
   * Mutates the bitmap: the options built from i are stored under the zzfe class key in its matrix
   * map, which is created on first use. The descriptor gets a read-only copy of that map, so later
   * puts into the matrix do not reach it.
   */
  public static FieldDescriptor describeField(int i, BinaryBitmap binaryBitmap) {
    zzfa builder = new zzfa();
    builder.zza = i;
    zzez options = builder.zzb();
    if (((HashMap) binaryBitmap.matrix) == null) {
      binaryBitmap.matrix = new HashMap();
    }
    ((HashMap) binaryBitmap.matrix).put(zzfe.class, options);
    String str = (String) binaryBitmap.binarizer;
    HashMap map = (HashMap) binaryBitmap.matrix;
    return new FieldDescriptor(str, map == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap(map)));
  }

  public static zzfa createFieldBuilder(HashMap hashMap) {
    // The copy is discarded; its only effect is that a null map throws NullPointerException before
    // a builder is returned.
    Collections.unmodifiableMap(new HashMap(hashMap));
    return new zzfa();
  }

  /**
   * Returns a mutable single-entry map, so callers may add further entries.
   */
  public static HashMap newBarcodeTagMap(Class key, zzez value) {
    HashMap hashMap = new HashMap();
    hashMap.put(key, value);
    return hashMap;
  }

  /**
   * Example: seed 1, multiplier 31, input "a" (hashCode 97) gives 31 * 98 = 3038; large results
   * wrap silently as int arithmetic.
   */
  public static int hashSeededString(int seed, int multiplier, String input) {
    return multiplier * (input.hashCode() + seed);
  }

  /**
   * Adds b and c to the value zzdk.zzA computes from a; the three methods below follow the same
   * pattern with other size functions.
   */
  public static int sumFirstSizes(int a, int b, int c) {
    return zzdk.zzA(a) + b + c;
  }

  public static int sumSecondSizes(int a, int b, int c) {
    return zzem.zzC(a) + b + c;
  }

  public static int sumThreeSizes(int a, int b, int c) {
    return zzlk.zzz(a) + b + c;
  }

  public static int sumFourSizes(int a, int b, int c, int d) {
    return zzlk.zzz(a) + b + c + d;
  }

  /**
   * Calling and() with no arguments leaves the next condition added to where joined to this
   * equality with AND.
   */
  public static Where andEquals(int value, Where where, String columnName) {
    Integer numAsInt = new Integer(value);

    return where.eq(columnName, numAsInt).and();
  }

  public static zzao callFunction(
      zzak context,
      zzas function,
      MetadataRepo baseFunction,
      ArrayList evaluatedArguments) {
    String str = function.zza;
    // Members of context are checked first, so a member that shares a built-in name such as
    // hasOwnProperty overrides the built-in below.
    if (context.zzj(str)) {
      zzao member = context.zzk(str);
      if (member instanceof zzai) {
        return ((zzai) member).zza(baseFunction, evaluatedArguments);
      }
      // A member that exists but is not callable is passed to the error helper; null is returned
      // only if that helper returns.
      Buffer$$ExternalSyntheticBUOutline0.m$1(CoroutineAdapterKt$$ExternalSyntheticLambda0.m$1(str, " is not a function"));
      return null;
    }
    if ("hasOwnProperty".equals(str)) {
      // Passes 1, the name and the arguments to zzh.zza before the first argument is read.
      zzh.zza(1, "hasOwnProperty", evaluatedArguments);
      zzao key =
          ((zzaw) baseFunction.mEmojiCharArray).zzb(baseFunction, (zzao) evaluatedArguments.get(0));
      // Returns one of two fixed values, chosen by whether context has a member under the key
      // derived from the argument.
      return context.zzj(key.zzc()) ? zzao.zzk : zzao.zzl;
    }
    Buffer$$ExternalSyntheticBUOutline0.m$1(CoroutineAdapterKt$$ExternalSyntheticLambda0.m("Object has no function ", str));
    return null;
  }

  public static zzae createCommonBuilder(HashMap hashMap) {
    Collections.unmodifiableMap(new HashMap(hashMap));
    return new zzae();
  }

  public static ComparatorChain createComparatorChain(SortSettings sortSettings) {
    sortSettings.getClass();
    return new ComparatorChain();
  }

  /**
   * Passes i and the operation name to zzh.zza before reading; an i2 outside the list throws
   * IndexOutOfBoundsException.
   */
  public static Object getArgument(zzbk operation, int i, ArrayList arrayList, int i2) {
    zzh.zza(i, operation.name(), arrayList);
    return arrayList.get(i2);
  }

  /**
   * Wraps the resolved color in a single-color list, so the same tint applies in every view state.
   */
  public static void setTintFromColorRes(Context context, int resId, ImageView imageView) {
    imageView.setImageTintList(ColorStateList.valueOf(context.getColor(resId)));
  }

  public static LinearLayout.LayoutParams createMarginLayoutParams(
      int width, int height, float weight, int leftDp, int rightDp) {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, weight);
    UtilKt.setMarginsDp(layoutParams, leftDp, rightDp);
    return layoutParams;
  }

  /**
   * The copy isolates the result from later changes to map.
   */
  public static Map copyAsUnmodifiable(HashMap map) {
    return Collections.unmodifiableMap(new HashMap(map));
  }

  /**
   * Returns the exception without throwing it; a null obj throws NullPointerException first.
   */
  public static ClassCastException newClassCastException(Object obj) {
    obj.getClass();
    return new ClassCastException();
  }

  public static void checkInsetsArguments(View view, WindowInsetsCompat windowInsetsCompat, InitialPadding initialPadding) {
    view.getClass();
    windowInsetsCompat.getClass();
    initialPadding.getClass();
  }

  public static void configureLayout(LinearLayout layout, int orientation, int width, int height, float weight) {
    layout.setOrientation(orientation);
    layout.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
  }

  public static StringBuilder concatFiveStrings(
      String a, String b, String c, String d, String e) {
    // A null a throws NullPointerException, while a null in later positions is appended as the
    // text "null".
    return new StringBuilder(a).append(b).append(c).append(d).append(e);
  }

  public static String prependTo(StringBuilder b, String target) {
    // Places target before b's contents: b "world" and target "hello " give "hello world".
    return new StringBuilder(target).append((Object) b).toString();
  }

  public static void resizeAndCenterCrop(Request request, int width, int height, RequestCreator requestCreator) {
    request.resize(width, height);
    Request request2 = requestCreator.data;
    // Center crop is applied to requestCreator.data only when centerInside is unset; otherwise the
    // error helper is called, and onlyScaleDown still runs if it returns.
    if (!request2.centerInside) {
      request2.centerCrop = true;
      request2.centerCropGravity = 17;
    } else {
      Buffer$$ExternalSyntheticBUOutline0.m$2("Center crop can not be used after calling centerInside");
    }
    requestCreator.onlyScaleDown();
  }

  public static void appendSpan(SpannableStringBuilder spannableStringBuilder, String str, StyleSpan styleSpan, int i, int i2) {
    spannableStringBuilder.append(str);
    // The span runs from the caller's i to the new length, so passing the length taken before the
    // append styles only the appended text: builder "ab", i 2, str "cd" gives span 2 to 4.
    spannableStringBuilder.setSpan(styleSpan, i, spannableStringBuilder.length(), i2);
  }

  public static void discardUnmodifiableCopy(HashMap map) {
    Collections.unmodifiableMap(new HashMap(map));
  }

  public static ArrayList newEmptyList(String str) {
    str.getClass();
    return new ArrayList();
  }

  public static HashMap newCommonTagMap(Class key, zzad value) {
    HashMap hashMap = new HashMap();
    hashMap.put(key, value);
    return hashMap;
  }

  public static int computeScaledSize(int measureSpecSize, int leftMargin, int rightMargin, int widthDiff, int scaleAdjust) {
    // Multiplies before dividing to keep precision: 100, 3, 4, 10, 50 give 3 * 100 / 4 + 10 = 85,
    // the larger of 85 and 50; a rightMargin of 0 throws ArithmeticException.
    return Math.max((leftMargin * measureSpecSize / rightMargin) + widthDiff, scaleAdjust);
  }

  public static int readUpper32Offset(int j, int i, FastLongBuffer fastLongBuffer, int i2) {
    // Reads the upper 32 bits of the entry at index j + i and subtracts i2.
    return fastLongBuffer.upper32At(j + i) - i2;
  }

  public static FuncName pushBackAndCreateFuncName(Yylex yylex) {
    int i = yylex.zzMarkedPos;
    // Pushes back one character only when the current token has consumed at least one; otherwise
    // an error message is reported, with index 0 used if index 2 is missing, and a FuncName is
    // still returned if the helper returns.
    if (1 <= i - yylex.zzStartRead) {
      yylex.zzMarkedPos = i - 1;
    } else {
      String str;
      try {
        str = Yylex.ZZ_ERROR_MSG[2];
      } catch (ArrayIndexOutOfBoundsException unused) {
        str = Yylex.ZZ_ERROR_MSG[0];
      }
      FirebaseSessions$1$$ExternalSyntheticLambda0.m$1(str);
    }
    return new FuncName();
  }
}
