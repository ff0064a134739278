package com.Telrinex.Ventoura.UI.Activity;

/* package-private */ class GuideReviewActivity$1 {
}
