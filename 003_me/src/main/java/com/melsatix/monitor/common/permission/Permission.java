/*
 * Immutable value describing one runtime permission outcome: the permission name, whether it was
 * granted, and whether a rationale should be shown. Equality and hashing cover all three fields,
 * so two results for the same name that differ in either flag count as distinct.
 */
package com.melsatix.monitor.common.permission;

public class Permission {

  public final String permissionName;
  public final boolean isGranted;
  public final boolean shouldShowRationale;

  /**
   * Package-private, so only code in this package builds results. permissionName must be non-null,
   * because hashCode and equals dereference it without a check.
   */
  Permission(String permissionName, boolean isGranted, boolean shouldShowRequestPermissionRationale) {
    this.permissionName = permissionName;
    this.isGranted = isGranted;
    this.shouldShowRationale = shouldShowRequestPermissionRationale;
  }

  @Override
  public int hashCode() {
    int result = permissionName.hashCode();
    result = 31 * result + (isGranted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Permission that = (Permission) o;
    return isGranted == that.isGranted
        && shouldShowRationale == that.shouldShowRationale
        && permissionName.equals(that.permissionName);
  }

  @Override
  public String toString() {
    return "Permission{" +
        "permissionName='" + permissionName + '\'' +
        ", isGranted=" + isGranted +
        ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
        '}';
  }
}
