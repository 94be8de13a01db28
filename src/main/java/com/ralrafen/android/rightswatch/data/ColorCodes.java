/*
 * Maps a rights level, chosen by its expiry value from an MlsConfig, to a display color and a text
 * label. getColor first asks getColorText for a configured hex string. When there is none,
 * resolveColorIndex ranks the level among the levels that share its status, looks that rank up in
 * classificationMatrix, and getClassificationColor turns the 0–9 index into a color resource.
 * resolveColorIndex also fills the optional foundRight and securityHolder outputs, so getColor
 * calls it on both paths. All methods are static and keep no state.
 */
package com.ralrafen.android.rightswatch.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.records.ContentRecord;
import com.ralrafen.android.rightswatch.lib.records.LicenseRecord;
import com.ralrafen.android.rightswatch.lib.records.RightsRecord;
import com.ralrafen.android.rightswatch.lib.soap.SecurityHolder;

public final class ColorCodes {
  /**
   * Lower-triangular lookup where row n-1 serves a group of n ranked slots. From the second row
   * on, each row ends with 9 on the diagonal. Entries to the right of the diagonal are never read
   * because the column is clamped below the row size. For example, a group of 4 uses row {0, 1, 5,
   * 9}.
   */
  private static final int[][] classificationMatrix = {
          { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
          { 0, 9, 0, 0, 0, 0, 0, 0, 0, 0 },
          { 0, 1, 9, 0, 0, 0, 0, 0, 0, 0 },
          { 0, 1, 5, 9, 0, 0, 0, 0, 0, 0 },
          { 0, 1, 3, 7, 9, 0, 0, 0, 0, 0 },
          { 0, 1, 3, 5, 7, 9, 0, 0, 0, 0 },
          { 0, 1, 3, 4, 6, 7, 9, 0, 0, 0 },
          { 0, 1, 2, 3, 5, 7, 8, 9, 0, 0 },
          { 0, 1, 2, 3, 4, 5, 7, 8, 9, 0 },
          { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }
  };

  /**
   * Get the color resource for the given group index.
   * 
   * @param groupIndex
   *            The group index.
   * @return The color resource for the given group index.
   */
  public static int getClassificationColor(int groupIndex) {
    // Indices 0–9 match the values classificationMatrix holds. Anything else, including the -1
    // that resolveColorIndex returns when nothing matched, falls back to defaultColor.
    switch (groupIndex) {
      case 0: return R.color.classificationColor0;
      case 1: return R.color.classificationColor1;
      case 2: return R.color.classificationColor2;
      case 3: return R.color.classificationColor3;
      case 4: return R.color.classificationColor4;
      case 5: return R.color.classificationColor5;
      case 6: return R.color.classificationColor6;
      case 7: return R.color.classificationColor7;
      case 8: return R.color.classificationColor8;
      case 9: return R.color.classificationColor9;
      default: return R.color.defaultColor;
    }
  }

  /**
   * Gets a color according to the given expiry value.
   * 
   * @param resources
   *            Resources used to look up the color.
   * @return The color according to the given expiry value.
   */
  public static int getColor(Context context,
                             Resources resources,
                             MlsConfig currentMlsConfig,
                             int expiry,
                             StringContainer foundRight,
                             SecurityHolder securityHolder) {
    int color;
    // A non-empty configured color text overrides the rank-based matrix color.
    String colorText = getColorText(currentMlsConfig, expiry);

    if (colorText.equals("")) {
      // With no configured text, the rank index picks the color; a -1 result ends in defaultColor
      // through getClassificationColor.
      int groupIndex = resolveColorIndex(context, currentMlsConfig, expiry, foundRight, securityHolder, true);
      color = resources.getColor(getClassificationColor(groupIndex));
    } else {
      // The index is discarded here; the call is made only so foundRight and securityHolder get
      // filled the same way as on the matrix path.
      resolveColorIndex(context, currentMlsConfig, expiry, foundRight, securityHolder, false);
      color = parseHexColor(resources, colorText);
    }

    return color;
  }

  /**
   * @param currentMlsConfig
   * @param expiry
   * @param useColorMatrix
   * @return The color index to use, or -1 when no matching classification
   *         was found.
   */
  public static int resolveColorIndex(Context context,
                                      MlsConfig currentMlsConfig,
                                      int expiry,
                                      StringContainer foundRight,
                                      SecurityHolder securityHolder,
                                      boolean useColorMatrix) {
    // Outputs are reset first so every return path, including -1, leaves no stale label or
    // recipient from an earlier call.
    if (foundRight != null) {
      foundRight.m_String = "";
    }
    if (securityHolder != null) {
      securityHolder.mailRecipient = null;
    }

    // Expiry -2 is handled before any config lookup, so it gets the marker label and index 0 even
    // when currentMlsConfig is null.
    if (expiry == -2) {
      if (foundRight != null) {
        foundRight.m_String = context.getResources().getString(R.string.mark_dnf_text);
      }
      return 0;
    }

    boolean permissionsFound = false;
    int statusToSearch = 0;
    // Only a positive expiry with a non-null config can match a level; zero, other negative values
    // or a null config skip the search and end in -1.
    if (expiry > 0 && currentMlsConfig != null) {
      for (RightsRecord rightsRecord : currentMlsConfig.levels) {
        // Only the first level with this expiry is used; the break at the end of this block stops
        // the scan.
        if (rightsRecord.expiry == expiry) {
          if (securityHolder != null) {
            securityHolder.mailRecipient = rightsRecord;
          }
          // A level with a marker key gets the same label and index 0 as expiry -2, while
          // securityHolder keeps the level set just above.
          if (rightsRecord.hasMarkerKey()) {
            if (foundRight != null) {
              foundRight.m_String = context.getResources().getString(R.string.mark_dnf_text);
            }
            return 0;
          }

          statusToSearch = rightsRecord.status;

          // Chain lookup: the level's status must match a department's count, and that
          // department's version must match a company's size. The label is then the company url,
          // department name and level eulaId joined by hyphens. Only the first department with a
          // matching count is tried, because the outer loop is left whether or not a company
          // matched.
          companiesFilteringFor: for (LicenseRecord filterRecord : currentMlsConfig.departments) {
            if (rightsRecord.status == filterRecord.count) {
              for (ContentRecord contentRecord : currentMlsConfig.companies) {
                if (filterRecord.version == contentRecord.size) {
                  if (foundRight != null) {
                    foundRight.m_String = contentRecord.url + "-" + filterRecord.name + "-" + rightsRecord.eulaId;
                  }
                  permissionsFound = true;
                  break companiesFilteringFor;
                }
              }

              break companiesFilteringFor;
            }
          }

          break;
        }
      }
    }

    // Without a full chain the result is -1. With useColorMatrix false it is also -1 even when the
    // chain matched; getColor ignores the value on that path.
    if (!permissionsFound || !useColorMatrix) {
      return -1;
    }

    // Ranks the current level among all non-marker levels sharing its status, in list order.
    // controlLines counts them and controlLinesBeforeCur becomes the current level's zero-based
    // position. currentMlsConfig is non-null here because a chain was found.
    int controlLines = 0;
    int controlLinesBeforeCur = 0;
    boolean foundUnknow = false;
    for (RightsRecord rightsRecord : currentMlsConfig.levels) {
      if (rightsRecord.status == statusToSearch) {
        if (!rightsRecord.hasMarkerKey()) {
          if (rightsRecord.expiry == expiry) {
            controlLinesBeforeCur = controlLines;
          }

          if (foundUnknow == false && rightsRecord.key.isEmpty()) {
            foundUnknow = true;
          }
          controlLines++;
        }
      }
    }

    // When no sibling has an empty key, an extra slot is reserved at position 0, shifting every
    // level up by one. Example: three siblings, the current one second, none with an empty key,
    // gives controlLines 4 and position 2, so row 3 column 2 yields 5.
    if (foundUnknow == false) {
      controlLines++;
      controlLinesBeforeCur++;
    }

    // Clamping keeps the lookup inside the matrix. More than 10 siblings use the last row, and the
    // position is capped at the row's last column, so all later levels share index 9.
    if (controlLines <= 0) {
      controlLines = 1;
    }
    if (controlLines > classificationMatrix.length) {
      controlLines = classificationMatrix.length;
    }

    if (controlLinesBeforeCur < 0) {
      controlLinesBeforeCur = 0;
    }

    if (controlLinesBeforeCur >= controlLines) {
      controlLinesBeforeCur = controlLines - 1;
    }

    return classificationMatrix[controlLines - 1][controlLinesBeforeCur];
  }

  /**
   * @param currentMlsConfig
   * @param expiry
   * @return The configured color text, or an empty string
   */
  public static String getColorText(MlsConfig currentMlsConfig, int expiry) {
    String result = "";

    // Returns the link of the first level whose expiry matches. The result is empty when that
    // level has no link, when no level matches, or for a non-positive expiry or null config;
    // getColor treats empty as no override.
    if (currentMlsConfig != null && expiry > 0) {
      for (RightsRecord rightsRecord : currentMlsConfig.levels) {
        if (rightsRecord.expiry == expiry) {
          if (rightsRecord.link != null) {
            result = rightsRecord.link;
          }
          break;
        }
      }
    }

    return result;
  }

  public static int parseHexColor(Resources resources, String color) {
    // Expects six hex digits with their pairs in reverse order, so "112233" is parsed as
    // "#332211". Any other length, or text that Color.parseColor rejects, falls through to
    // defaultColor.
    if (color.length() == 6) {
      try {
        return Color.parseColor(String.format("%s%s%s%s", "#", color.substring(4), color.substring(2, 4), color.substring(0, 2)));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return resources.getColor(getClassificationColor(-1));
  }

}
